/*
 * Forwards one broadcast action to the audio player as an interruption. onReceive gets the
 * AudioPlayerService held by MainApplication and takes its AudioPlayerListener. It calls
 * onAudioInterruptionTypeBegan only when the intent's action matches a single string. A null
 * intent, a missing service or a missing listener each produce a warning log and no callback.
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

public class NoisyAudioReceiver
extends BroadcastReceiver
{
	private static final String TAG = "";

//==========================================================
// Overridden methods of ancestor
//==========================================================
	@Override
	public void onReceive(Context context, Intent intent)
	{	
	    if (intent != null) {
			AudioPlayerService aps = MainApplication.getInstance().getAudioPlayerService();
	    	// The service may be absent when the broadcast arrives, so the event is logged and
	    	// dropped rather than kept for later.
	    	if (aps == null) {
        		Log.w(NativeBridge.getString(""), NativeBridge.getString(""));
        	} else {
        		AudioPlayerListener listener = aps.getListener();
        	    if (listener == null) {
        	    	Log.w(NativeBridge.getString(""), NativeBridge.getString(""));
        	    } else {
        	    	String action = intent.getAction();
        	    	// match the hash of the action first, then the decoded action string
        			switch (action.hashCode()) {
        			case -549244379:
        				// The hash case only narrows the candidates, and equals rejects another
        				// action with the same hash, so only the exact string reaches the
        				// listener.
        				if (action.equals(NativeBridge.getString(""))) {
        		    		Log.d(NativeBridge.getString(""), NativeBridge.getString(""));
        					listener.onAudioInterruptionTypeBegan();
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
