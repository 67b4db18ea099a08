/*
 * State events a playback backend reports to whoever set it as listener.
 */
package com.pelvevo.music.player.sources;

public interface AudioPlayerSourceListener {
	public void onReady();
	public void onLoading();
	public void onComplete();
	public void onBuffering();
	public void onError();
	public void onUpdateTime();

}
