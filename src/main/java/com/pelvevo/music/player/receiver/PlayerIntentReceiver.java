/*
 * Turns playback broadcasts into calls on the audio player's listener. onReceive logs the action,
 * then fetches the AudioPlayerService from MainApplication and that service's AudioPlayerListener.
 * It calls one of five onRemoteControl methods (next, previous, play, pause or stop), chosen by
 * the intent's action. A null intent, service or listener ends the call with a warning and no
 * callback. An action that matches no case is ignored without a log.
 */
package com.pelvevo.music.player.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.pelvevo.music.MainApplication;
import com.pelvevo.music.player.service.AudioPlayerListener;
import com.pelvevo.music.player.service.AudioPlayerService;

import igmmo.NativeBridge;

public class PlayerIntentReceiver
extends BroadcastReceiver
{
	private static final String TAG = "PlayerIntentReceiver";

    // For playback control or playback set
    public static final String ACTION_NEXT = "com.pelvevo.music.ACTION_NEXT";
    /**
     * These are public action names that other components can put on intents; onReceive compares
     * actions against strings from NativeBridge.getString, not against these fields directly.
     */
    public static final String ACTION_PREV = "com.pelvevo.music.ACTION_PREV";
    public static final String ACTION_PLAY = "com.pelvevo.music.ACTION_PLAY";
    public static final String ACTION_PAUSE = "com.pelvevo.music.ACTION_PAUSE";
    public static final String ACTION_STOP = "com.pelvevo.music.ACTION_STOP";
    public static final String ACTION_TOGGLE_REPEAT = "com.pelvevo.music.ACTION_TOGGLE_REPEAT";
    public static final String ACTION_TOGGLE_RANDOM = "com.pelvevo.music.ACTION_TOGGLE_RANDOM";

//==========================================================
// Overridden methods of ancestor
//==========================================================
	@Override
	public void onReceive(Context context, Intent intent)
	{	
	    if (intent != null) {
		    // The action is logged before the service lookup, so every non-null intent leaves a
		    // debug entry even if it is dropped later.
		    Log.d(NativeBridge.getString(""), intent.getAction());
			AudioPlayerService aps = MainApplication.getInstance().getAudioPlayerService();
	    	if (aps == null) {
        		Log.w(NativeBridge.getString(""), NativeBridge.getString(""));
        	} else {
        		// The listener is read from the service on each broadcast rather than cached, so a
        		// listener that is replaced or cleared takes effect on the next intent.
        		AudioPlayerListener listener = aps.getListener();
        	    if (listener == null) {
        	    	Log.w(NativeBridge.getString(""), NativeBridge.getString(""));
        	    } else {
        	    	String action = intent.getAction();
        	    	// match the hash of the action first, then the decoded action string
        			switch (action.hashCode()) {
        			// Each case compares action.hashCode() with a fixed int and then confirms with
        			// equals, so a string with a colliding hash reaches break without calling the
        			// listener.
        			case 1036045712:
        				if (action.equals(NativeBridge.getString(""))) {
        					listener.onRemoteControlNext();
        				}
        				break;

        			case 1036117200:
        				if (action.equals(NativeBridge.getString(""))) {
        					listener.onRemoteControlPrev();
        				}
        				break;

        			case 1036111313:
        				if (action.equals(NativeBridge.getString(""))) {
        					listener.onRemoteControlPlay(); 
        				}
        				break;
        				
        			case 2054371033:
        				if (action.equals(NativeBridge.getString(""))) {
        					listener.onRemoteControlPause(); 
        				}
        				break;
        				
        			case 1036208799:
        				if (action.equals(NativeBridge.getString(""))) {
        					listener.onRemoteControlStop(); 
        				}
        				break;
        			}
		    	}
	    	}
	    } else {
	    	Log.w(NativeBridge.getString(""), NativeBridge.getString(""));
	    }
	}
}
