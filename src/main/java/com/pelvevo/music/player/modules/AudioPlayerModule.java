/*
 * Bridges a native audio player service and React Native JavaScript in both directions. Calls from
 * JavaScript are forwarded to the service held by the application object. Promise-based getters
 * reject when either the service or the requested data is missing. Service callbacks arrive
 * through the listener interface and are emitted as app events while isLoaded is set; when it is
 * clear, most callbacks act on the service directly instead. The service is attached in initialize
 * through onConnect, and the application reports later connections through the same listener.
 */
package com.pelvevo.music.player.modules;

import android.support.annotation.Nullable;
import android.util.Log;

import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.modules.core.RCTNativeAppEventEmitter;
import com.pelvevo.music.MainApplication;
import com.pelvevo.music.player.service.AudioPlayerListener;
import com.pelvevo.music.player.service.AudioPlayerService;

import igmmo.NativeBridge;

public class AudioPlayerModule extends ReactContextBaseJavaModule
        implements AudioPlayerListener, MainApplication.ServiceListener, LifecycleEventListener {

    private static final String TAG = "";

    /**
     * Stays null until the application can hand over a service, and each JavaScript method checks
     * it before forwarding.
     */
    private AudioPlayerService service;
    /**
     * Set only when a natively handled interruption paused playback, so the interruption's end
     * resumes only playback that this module paused.
     */
    private boolean wasStopped;
    /**
     * Gates event emission. It is set by initialize and by host resume or pause, and cleared only
     * by host destroy.
     */
    private boolean isLoaded;

    public AudioPlayerModule(ReactApplicationContext reactContext) {
        super(reactContext);

        // Registering here lets the host lifecycle callbacks below toggle isLoaded.
        reactContext.addLifecycleEventListener(this);
    }

    @Override
    public void initialize() {
        super.initialize();

        // The module registers as the application's listener before calling onConnect, so a
        // service that exists now and one that connects later are both picked up.
        MainApplication.getInstance().setListener(this);
        onConnect();
        isLoaded = true;
    }

    @Override
    public String getName() {
        return NativeBridge.resolve("");
    }

    @ReactMethod
    public void playWithData(ReadableMap song) {
        // Calls that arrive before a service is attached are dropped without any error back to
        // JavaScript.
        if (service != null) service.playWithData(song);
    }

    @ReactMethod
    public void play() {
        if (service != null) service.play();
    }

    @ReactMethod
    public void stop() {
        if (service != null) service.stop();
    }

    @ReactMethod
    public void pause() {
        if (service != null) service.pause();
    }

    @ReactMethod
    public void resume() {
        if (service != null) service.resume();
    }

    @ReactMethod
    public void seekTo(int time) {
        if (service != null) service.seekTo(time);
    }

    @ReactMethod
    public void getStatus(Promise promise) {
        // The promise is rejected both when no service is attached and when the service reports a
        // null status, so JavaScript callers must handle rejection.
        if (service == null) {
            promise.reject(NativeBridge.resolve(""), NativeBridge.resolve(""));
        } else {
            String status = service.getStatus();
            if (status == null) {
                promise.reject(NativeBridge.resolve(""), NativeBridge.resolve(""));
            } else {
                WritableMap data = new WritableNativeMap();
                // The status string is wrapped in a new map under a single key before resolving.
                data.putString("", status);
                promise.resolve(data);
            }
        }
    }

    @ReactMethod
    public void getCurrentSong(Promise promise) {
        if (service == null) {
            promise.reject(NativeBridge.resolve(""), NativeBridge.resolve(""));
        } else {
            ReadableMap map = service.getCurrentSong();
            if (map == null) {
                promise.reject(NativeBridge.resolve(""), NativeBridge.resolve(""));
            } else {
                WritableMap data = new WritableNativeMap();
                // The song is copied into a fresh writable map instead of resolving the service's
                // map directly.
                data.merge(map);
                promise.resolve(data);
            }
        }
    }

    @ReactMethod
    public void getPlayerProgress(Promise promise) {
        if (service == null) {
            promise.reject(NativeBridge.resolve(""), NativeBridge.resolve(""));
        } else {
            ReadableMap map = service.getPlayerProgress();
            if (map == null) {
                promise.reject(NativeBridge.resolve(""), NativeBridge.resolve(""));
            } else {
                // Unlike the song, the progress map is resolved exactly as the service returned
                // it.
                promise.resolve(map);
            }
        }
    }

    @ReactMethod
    public void getPlayerBuffering(Promise promise) {
        if (service == null) {
            promise.reject(NativeBridge.resolve(""), NativeBridge.resolve(""));
        } else {
            ReadableMap map = service.getPlayerBuffering();
            if (map == null) {
                promise.reject(NativeBridge.resolve(""), NativeBridge.resolve(""));
            } else {
                promise.resolve(map);
            }
        }
    }

    @Override
    public void onAudioPlayerProgress(int duration, int position) {
        WritableMap data = new WritableNativeMap();
        data.putInt(NativeBridge.resolve(""), duration);
        data.putInt(NativeBridge.resolve(""), position);
        // Each progress event carries the duration, the position and the current time in
        // milliseconds, stored as a string.
        data.putString("", String.valueOf(System.currentTimeMillis()));
        sendEvent(NativeBridge.resolve(""), data);
    }

    @Override
    public void onAudioPlayerBuffering(int percent) {
        WritableMap data = new WritableNativeMap();
        data.putInt(NativeBridge.resolve(""), percent);
        data.putString("", String.valueOf(System.currentTimeMillis()));
        sendEvent(NativeBridge.resolve(""), data);
    }

    @Override
    public void onAudioPlayerFinished() {
        // When JavaScript is not loaded, the track is rewound to the start instead of reporting
        // completion.
        if (isLoaded) {
            sendEvent(NativeBridge.resolve(""), null);
        } else {
            service.seekTo(0);
        }
    }

    @Override
    public void onAudioPlayerPlaying() {
        if (isLoaded) {
            sendEvent(NativeBridge.resolve(""), null);
        }
    }

    @Override
    public void onAudioPlayerLoading() {
        if (isLoaded) {
            sendEvent(NativeBridge.resolve(""), null);
        }
    }

    @Override
    public void onAudioPlayerError() {
        if (isLoaded) {
            sendEvent(NativeBridge.resolve(""), null);
        }
    }

    @Override
    public void onRemoteControlStop() {
        // When loaded, remote commands become events. Otherwise they are handled natively: stop
        // stops playback, next and previous rewind the current track, and play and pause pass
        // straight to the service.
        if (isLoaded) {
            sendEvent(NativeBridge.resolve(""), null);
        } else {
            service.stop();
        }
    }

    @Override
    public void onRemoteControlNext() {
        if (isLoaded) {
            sendEvent(NativeBridge.resolve(""), null);
        } else {
            service.seekTo(0);
        }
    }

    @Override
    public void onRemoteControlPrev() {
        if (isLoaded) {
            sendEvent(NativeBridge.resolve(""), null);
        } else {
            service.seekTo(0);
        }
    }

    @Override
    public void onRemoteControlPlay() {
        if (isLoaded) {
            sendEvent(NativeBridge.resolve(""), null);
        } else {
            service.play();
        }
    }

    @Override
    public void onRemoteControlPause() {
        if (isLoaded) {
            sendEvent(NativeBridge.resolve(""), null);
        } else {
            service.pause();
        }
    }

    @Override
    public void onAudioInterruptionTypeBegan() {
        if (isLoaded) {
            sendEvent(NativeBridge.resolve(""), null);
        } else {
            // Native handling pauses only when the status equals one specific resolved value, and
            // it records the pause in wasStopped.
            String status = service.getStatus();
            if (NativeBridge.resolve("").equals(status)) {
                service.pause();
                wasStopped = true;
            }
        }
    }

    @Override
    public void onAudioInterruptionTypeEnded() {
        if (isLoaded) {
            sendEvent(NativeBridge.resolve(""), null);
        } else {
            String status = service.getStatus();
            // Playback resumes only when the status matches and this module's own interruption
            // handling paused it.
            if (NativeBridge.resolve("").equals(status) && wasStopped) {
                service.play();
            }
        }
        // The flag is cleared at every interruption end, whichever branch ran, so it never carries
        // over into the next interruption.
        wasStopped = false;
    }

    private void sendEvent(String eventName, @Nullable WritableMap data) {
        // Any exception thrown while emitting is logged here rather than propagated into the
        // service callback that triggered it.
        if (isLoaded) {
            try {
                getReactApplicationContext().getJSModule(RCTNativeAppEventEmitter.class).emit(eventName, data);
            } catch (Exception e) {
                Log.e(NativeBridge.resolve(""), NativeBridge.resolve(""), e);
            }
        }
    }

    @Override
    public void onConnect() {
        // If the application has no service yet, any previously attached service is kept;
        // otherwise this module registers as the new service's listener.
        if (MainApplication.getInstance().getAudioPlayerService() != null) {
            service = MainApplication.getInstance().getAudioPlayerService();
            service.setListener(this);
        }
        Log.d(NativeBridge.resolve(""), NativeBridge.resolve(""));
    }

    @Override
    public void onDisconnect() {
        // Nothing to do.
    }

    @Override
    public void onHostResume() {
        // Resume and pause both leave isLoaded set, so events keep flowing while the host is in
        // the background.
        isLoaded = true;
        Log.d(NativeBridge.resolve(""), NativeBridge.resolve(""));
    }

    @Override
    public void onHostPause() {
        isLoaded = true;
        Log.d(NativeBridge.resolve(""), NativeBridge.resolve(""));
    }

    @Override
    public void onHostDestroy() {
        // After host destroy, callbacks fall back to the native handling in their else branches.
        isLoaded = false;
        Log.d(NativeBridge.resolve(""), NativeBridge.resolve(""));
    }
}
