/*
 * Handles media-button broadcasts. onReceive reads a KeyEvent extra from the intent, finds the
 * AudioPlayerService and its AudioPlayerListener through MainApplication, and maps the key code to
 * a remote-control call. Stop, next, previous, play and pause keys map one to one. The headset
 * hook and play/pause keys toggle, based on the service's status string. A missing intent, event,
 * service or listener each logs a warning and stops.
 */
package com.pelvevo.music.player.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;

import com.pelvevo.music.MainApplication;
import com.pelvevo.music.player.service.AudioPlayerListener;
import com.pelvevo.music.player.service.AudioPlayerService;

import igmmo.NativeBridge;

public class RemoteControlReceiver
extends BroadcastReceiver
{
	private static final String TAG = "";

//==========================================================
// Overridden methods of ancestor
//==========================================================
	@Override
	public void onReceive(Context context, Intent intent)
	{
		if (intent == null) {
		    Log.w(NativeBridge.getString(""), NativeBridge.getString(""));
		} else {
		    Log.d(NativeBridge.getString(""), intent.getAction());
			  
			String action = intent.getAction();
		    // Without the KeyEvent extra there is no key code to map, so the broadcast is dropped
		    // after a warning.
		    KeyEvent event = intent.getParcelableExtra(NativeBridge.getString(""));
		    if (event == null) {
		    	Log.w(NativeBridge.getString(""), NativeBridge.getString(""));
		    } else {
		      	AudioPlayerService aps = MainApplication.getInstance().getAudioPlayerService();
		    	if (aps == null) {
	        		Log.w(NativeBridge.getString(""), NativeBridge.getString(""));
	        	} else {
	        		AudioPlayerListener listener = aps.getListener();
	        	    if (listener == null) {
	        	    	Log.w(NativeBridge.getString(""), NativeBridge.getString(""));
	        	    } else {
	    		    	int keyCode = event.getKeyCode();
	    		    	int keyAction = event.getAction();
	    		    	// Only the first down event is acted on; key-up and auto-repeat events
	    		    	// from a held button are ignored, so one press triggers one action.
	    		    	if (event.getRepeatCount() == 0 && keyAction == KeyEvent.ACTION_DOWN) {
	    		    		switch (keyCode) {
	    		    		case KeyEvent.KEYCODE_MEDIA_STOP:
	    		    			listener.onRemoteControlStop();
	    					    break;
	    				        
	    		    		case KeyEvent.KEYCODE_MEDIA_NEXT:
	    		    			listener.onRemoteControlNext();
	    					    break;
	    				        
	    		    		case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
	    		    			listener.onRemoteControlPrev();
	    					    break;
	    				        
	    		    		case KeyEvent.KEYCODE_MEDIA_PLAY:
	    		    			listener.onRemoteControlPlay();
	    					    break;
	    				        
	    		    		case KeyEvent.KEYCODE_MEDIA_PAUSE:
	    		    			listener.onRemoteControlPause(); 
	    					    break;

				    		case KeyEvent.KEYCODE_HEADSETHOOK: 
		    				case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
		    					// The toggle pauses only when getStatus() is non-null and equals
		    					// the string from NativeBridge; a null or different status falls
		    					// through to play, so a press starts playback when the status is
		    					// unknown.
		    					if (aps.getStatus() != null && aps.getStatus().equals(NativeBridge.getString(""))) {
		        					listener.onRemoteControlPause();
		    					} else {
						        	listener.onRemoteControlPlay(); 
		    					}
		    					break;
	    		    		}
	    		        }
	        	    }
	        	}
		    }
		}
	}
}
