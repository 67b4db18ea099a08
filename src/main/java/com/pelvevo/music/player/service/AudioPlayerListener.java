/*
 * Callback contract for a player service's clients: loading, playing, finished and error states,
 * progress and buffering reports, audio interruption start and end, and remote-control transport
 * commands.
 */
package com.pelvevo.music.player.service;

public interface AudioPlayerListener {
	public void onAudioPlayerLoading();
	public void onAudioPlayerPlaying();
	public void onAudioPlayerFinished();
	public void onAudioPlayerError();
	public void onAudioPlayerProgress(int duration, int position);
	public void onAudioPlayerBuffering(int percent);
	public void onAudioInterruptionTypeBegan();
	public void onAudioInterruptionTypeEnded();
	public void onRemoteControlPlay();
	public void onRemoteControlPause();
	public void onRemoteControlStop();
	public void onRemoteControlNext();
	public void onRemoteControlPrev();

}
