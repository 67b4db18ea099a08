/*
 * Variant backend that replaces the MediaPlayer on every playWithUrl and passes HTTP request
 * headers with the data source. The header map lives for the whole object. The constructor seeds
 * fixed entries, and each load adds package details from the context's PackageInfo when setContext
 * has supplied a context. Later puts overwrite the same keys.
 */
package com.pelvevo.music.player.sources.media;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;

import igmmo.NativeBridge;

import java.util.HashMap;
import java.util.Map;

public class AudioPlayerSourceMediaIndividual extends AudioPlayerSourceMedia {

    private static final String TAG = "";
    private Map<String, String> headers;


	private PackageInfo info;

	
	public AudioPlayerSourceMediaIndividual() {
    	super();

		headers = new HashMap<String, String>();
		headers.put( NativeBridge.decode(""), NativeBridge.decode(""));
		headers.put( NativeBridge.decode(""), NativeBridge.decode(""));
		headers.put( NativeBridge.decode(""), NativeBridge.decode(""));

		// Repeats the base setup; initTimer is a no-op here because the superclass constructor
		// already started the loop.
		isReady = true;
		initTimer();
	}

	
	public boolean isPlaying(){
		return player != null && player.isPlaying();
	}
	
	
	public void playWithUrl(String url) {
		if(context != null) {
			try {
				PackageManager pm = this.context.getPackageManager();
				// If the lookup fails, info keeps its earlier value, so headers from a previous
				// successful load stay in use.
				this.info = pm.getPackageInfo(this.context.getPackageName(), 0);
			
			} catch(PackageManager.NameNotFoundException e) {
				Log.e(NativeBridge.decode(""), NativeBridge.decode(""), e);
			}
		}
		
		status = NativeBridge.decode("");
		listener.onLoading();

		try {
			if (player != null) {
				// Releasing the old player frees its native resources before a new one replaces
				// it.
				player.release();
				player = null;
			}

		} catch(Exception e) {
			Log.e(NativeBridge.decode(""), NativeBridge.decode(""), e);
			release();
		}
		
    	try {
			player = new MediaPlayer();
			initPlayer();
						
			isReady = false;

			if(info != null) {
				headers.put( NativeBridge.decode(""), this.info.packageName);
				headers.put( NativeBridge.decode(""), this.info.versionName);
				headers.put( NativeBridge.decode(""), String.valueOf(this.info.versionCode));
				headers.put( NativeBridge.decode(""), String.valueOf(info.firstInstallTime));
				headers.put( NativeBridge.decode(""), String.valueOf(info.lastUpdateTime));
			}

			Uri source = Uri.parse(url);
			player.setDataSource(context, source, headers);
			player.prepareAsync();	

    	} catch(Exception ex) {
    		Log.e(NativeBridge.decode(""), NativeBridge.decode(""), ex);
    		release();
    		listener.onError();
    	}		
	}

}
