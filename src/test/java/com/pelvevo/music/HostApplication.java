/*
 * Test application that stands in for MainApplication. AppTest and Start see whether the player
 * service could be created through its bindService override and the serviceFailure field.
 */
package com.pelvevo.music;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.ServiceConnection;
import android.util.Log;

import com.facebook.soloader.SoLoader;
import com.pelvevo.music.player.service.AudioPlayerService;

import org.robolectric.Robolectric;

/**
 * Android's part as the app's host, under Robolectric: SoLoader in test mode (no native library dirs here),
 * and on the app's bind the player service created as Android would, its binder handed on, or the bind
 * refused when the service can't be created.
 */
public class HostApplication extends MainApplication {
    /**
     * Holds the last creation failure for AppTest and Start to read; it stays null while every
     * bind succeeds.
     */
    static RuntimeException serviceFailure;

    @Override
    public void onCreate() {
        // Set before super.onCreate, so anything the application sets up during that call already
        // sees test mode.
        SoLoader.setInTestMode();
        super.onCreate();
    }

    @Override
    public boolean bindService(Intent service, ServiceConnection conn, int flags) {
        try {
            AudioPlayerService created = Robolectric.buildService(AudioPlayerService.class, service).create().get();
            // Registers the created service's binder for the intent's component, so that the super
            // call below hands that binder to the connection.
            shadowOf(this).setComponentNameAndServiceForBindService(service.getComponent(), created.onBind(service));
        } catch (RuntimeException e) {
            serviceFailure = e;
            Log.w("Host", "AudioPlayerService not created, bind refused: " + e);
            // Returning false reports a refused bind. The connection is never called, so the app
            // holds no service reference.
            return false;
        }
        return super.bindService(service, conn, flags);
    }
}
