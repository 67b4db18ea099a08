/*
 * Wraps an Android MediaPlayer as a playback backend that forwards its events to one
 * AudioPlayerSourceListener. playWithUrl resets the player and prepares it asynchronously;
 * onPrepared then sets isReady, may auto-start, and reports ready. A 300 ms handler loop reports
 * progress only when the player is ready and playing. Callbacks are registered only through
 * initPlayer, which runs from setContext or when playWithUrl creates a new player.
 */
package com.pelvevo.music.player.sources.media;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;

import com.pelvevo.music.MainApplication;
import com.pelvevo.music.player.sources.AudioPlayerSourceInterface;
import com.pelvevo.music.player.sources.AudioPlayerSourceListener;

import igmmo.NativeBridge;

public class AudioPlayerSourceMedia implements AudioPlayerSourceInterface, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnSeekCompleteListener{

    private static final String TAG = "";
	
	protected MediaPlayer player;
	/**
	 * Rewritten by each transport call; onPrepared reads it to decide on auto-start.
	 */
	protected String status;
	protected int bufferedPercent;
	/**
	 * False from playWithUrl until onPrepared; while false, position and duration read 0 and
	 * polling is silent.
	 */
	protected boolean isReady;
	
	protected Context context;
	protected AudioPlayerSourceListener listener;
	
	protected Thread thread;
	/**
	 * Makes initTimer run once even when subclass constructors call it again.
	 */
	protected boolean timeLoaded;
	
    public AudioPlayerSourceMedia() {
    	status = NativeBridge.decode("");

		isReady = true;
		player = new MediaPlayer();
		
		initTimer();
	}
    
    
    /**
     * Must run on every new MediaPlayer, or prepared, error and completion events never arrive;
     * the partial wake lock keeps the CPU running during playback.
     */
    protected void initPlayer() {
    	player.setWakeMode(MainApplication.getInstance(), PowerManager.PARTIAL_WAKE_LOCK);
		player.setScreenOnWhilePlaying(true); 
		player.setAudioStreamType(AudioManager.STREAM_MUSIC);
		player.setOnBufferingUpdateListener(this);
		player.setOnPreparedListener(this);
		player.setOnCompletionListener(this);
    	player.setOnErrorListener(this);
    	player.setOnSeekCompleteListener(this);
    }
	
    
    // Polls every 300 ms and reports playback progress to the listener
    protected void initTimer() {
    	if(!timeLoaded) {
    		timeLoaded = true;
	    	try {
	            // Binds to the calling thread's Looper; without one this throws, and since
	            // timeLoaded is already set, no loop ever starts.
	            final Handler handler = new Handler();
	            final Runnable UpdateSongTime = new Runnable() {
	                public void run() {
	                	try {
	                		if(player != null &&
	                				isReady && player.isPlaying()) {
	                			listener.onUpdateTime();
	                		}

	                	} catch(Exception e) {
							Log.d(NativeBridge.decode(""), NativeBridge.decode(""), e);
						}
	                    // Rescheduling sits outside the inner try, so a failure there, such as a
	                    // null listener, is logged and polling continues.
	                    handler.postDelayed(this, 300);
	                }
	            };
	            handler.postDelayed(UpdateSongTime, 300);
	            
    		} catch(Exception e) {
    			Log.d(NativeBridge.decode(""), NativeBridge.decode(""), e);
    		}
    	}
    }

	public boolean isPlaying(){
		return player != null && player.isPlaying();

	}

	
	public void play() {
		status = NativeBridge.decode("");

		try {
			if (player != null) {
				player.start();
			}

		} catch (Exception e) {
			Log.e(NativeBridge.decode(""), NativeBridge.decode(""), e);
		}
	}

	public void pause() {		
		status = NativeBridge.decode("");

		try {
			if(player != null) {
				player.pause();
			}

		} catch(Exception e) {
			Log.e(NativeBridge.decode(""), NativeBridge.decode(""), e);
			// A failed pause releases the player; later transport calls do nothing until
			// playWithUrl builds a new one.
			release();
		}
    }
	

	public void stop() {		
		status = NativeBridge.decode("");

		try {
			if(player != null) {
				player.stop();
			}

		} catch(Exception e) {
			Log.e(NativeBridge.decode(""), NativeBridge.decode(""), e);
		}
	}
	
	
	public void resume(){
		status = NativeBridge.decode("");

		try {
			if (player != null && !player.isPlaying()) {
				player.start();
			}
		} catch(Exception e) {
			 Log.e(NativeBridge.decode(""), NativeBridge.decode(""), e);
		}
	}

	
	public void playWithUrl(String url) {
		status = NativeBridge.decode("");
		listener.onLoading();
    	try {
			if (player == null) {
				player = new MediaPlayer();
				initPlayer();
			}
			// Returns the player to idle so a new data source can be set after earlier playback.
			player.reset();
			isReady = false;
			player.setDataSource(url);
			player.prepareAsync();	

    	} catch(Exception e) {
    		Log.e(NativeBridge.decode(""), NativeBridge.decode(""), e);
    		// Leaves player null, so the next playWithUrl creates and wires a fresh MediaPlayer.
    		release();
    		listener.onError();
    	}		
	}
	
	
	protected void release() {
		status = NativeBridge.decode("");

		try {
			if(player != null) {
				player.release();
				player = null;
			}
		} catch(Exception e) {
			Log.e(NativeBridge.decode(""), NativeBridge.decode(""), e);
		}
	}
	
	
	public int getCurrentPosition() {
		return (player != null && isReady ? player.getCurrentPosition() : 0);
	}
	
	
	public int getDuration() {
		return (player != null && isReady ? player.getDuration() : 0);
	}
	
	
	public void seekTo(int time) {
		listener.onLoading();

		try {
			if (player != null) {
				// Clamps to the track: with a duration of 200000 ms, -500 becomes 0 and 250000
				// becomes 200000.
				player.seekTo( Math.min( Math.max( 0, time ), player.getDuration() ) );

			}
		} catch(Exception e) {
			Log.e(NativeBridge.decode(""), NativeBridge.decode(""), e);
		}
	}
	
	
	public void setContext(Context context) {
		this.context = context;
		// Wires callbacks for the constructor's player, which otherwise never reports prepared,
		// error or completion.
		initPlayer();
	}


	public int getBufferedPercentage() {
		return this.bufferedPercent;
	}


	public void setListener(AudioPlayerSourceListener listener) {
		this.listener = listener;
	}


	public void setVolume(float value) {
		try {
			if( player != null ) {
				player.setVolume(value, value);
			}

		} catch (Exception e ) {
			Log.w( NativeBridge.decode(""), NativeBridge.decode(""), e );
		}
	}
	
	
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		// Cached for getBufferedPercentage; the listener is only notified.
		this.bufferedPercent = percent;
		listener.onBuffering();
	}
	
	
	public void onCompletion(MediaPlayer mp) {
		Log.d(NativeBridge.decode(""), NativeBridge.decode(""));
		listener.onComplete();
	}


	public boolean onError(MediaPlayer mp, int what, int extra) {
		Log.e(NativeBridge.decode(""), NativeBridge.decode(""));
		StringBuilder str = new StringBuilder();
		str.append(NativeBridge.decode(""));
		// Unrecognised codes are logged with their raw what value.
		switch(what) {
			case MediaPlayer.MEDIA_ERROR_SERVER_DIED : str.append(NativeBridge.decode("")); break;
			case MediaPlayer.MEDIA_ERROR_UNKNOWN : str.append(NativeBridge.decode("")); break;
			case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK : str.append(NativeBridge.decode("")); break;
			case MediaPlayer.MEDIA_ERROR_MALFORMED : str.append(NativeBridge.decode("")); break;
			case MediaPlayer.MEDIA_ERROR_UNSUPPORTED : str.append(NativeBridge.decode("")); break;
			case MediaPlayer.MEDIA_ERROR_IO : str.append(NativeBridge.decode("")); break;
			case MediaPlayer.MEDIA_ERROR_TIMED_OUT : str.append(NativeBridge.decode("")); break;
			default : str.append(NativeBridge.decode("")).append(what).append(NativeBridge.decode("")); break;
		}
		str.append(NativeBridge.decode("")).append(what).append(NativeBridge.decode(""));
		str.append(extra);
		Log.e(NativeBridge.decode(""), str.toString());
		listener.onError();

		// True marks the error handled, so MediaPlayer does not call onCompletion afterwards.
		return true;
	}
	
	
	public void onPrepared(MediaPlayer mp) {
		try {
			// Auto-start depends on the status left by the latest transport call; the isPlaying
			// check avoids a second start.
			if (mp != null && status.equalsIgnoreCase(NativeBridge.decode("")) && !mp.isPlaying()) {
				mp.start();
			}
		} catch (Exception e) {
			Log.w(NativeBridge.decode(""), NativeBridge.decode(""), e);
		}

		// Set even if the start attempt failed, so position reads and polling resume after every
		// prepare.
		isReady = true;
		listener.onReady();
	}
	
	
	public void onSeekComplete(MediaPlayer mp) {
		listener.onReady();
	}

}
