/*
 * Common contract for an audio playback backend: transport controls, URL loading, position and
 * duration queries, seeking, volume, buffered percentage, and a listener that receives its state
 * events.
 */
package com.pelvevo.music.player.sources;

import android.content.Context;

public interface AudioPlayerSourceInterface {
	public boolean isPlaying();
	public void play();
	public void pause();
	public void stop();
	public void resume();
	public void playWithUrl(String url);
	public int getCurrentPosition();
	public int getDuration();
	public void seekTo(int time);
	public void setContext(Context context);
	public int getBufferedPercentage();
	public void setListener(AudioPlayerSourceListener listener);
	public void setVolume( float value );

}
