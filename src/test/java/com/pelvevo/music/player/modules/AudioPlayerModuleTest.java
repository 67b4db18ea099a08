/*
 * Tests the audio player module under Robolectric without a bound service. Commands are dropped
 * and queries reject, events reach JavaScript only while the React host is active, the player
 * service relays focus and playback states to its listener, and the media receivers only warn.
 * Events are counted as ReactNativeJS log entries, so every test starts from a fresh log and a new
 * module from the package list.
 */
package com.pelvevo.music.player.modules;

import static org.junit.Assert.*;

import android.content.Intent;
import android.media.AudioManager;
import android.util.Log;
import android.view.KeyEvent;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableNativeMap;
import com.pelvevo.music.MainApplication;
import com.pelvevo.music.player.receiver.NoisyAudioReceiver;
import com.pelvevo.music.player.receiver.PlayerIntentReceiver;
import com.pelvevo.music.player.receiver.RemoteControlReceiver;
import com.pelvevo.music.player.service.AudioPlayerService;

import igmmo.NativeBridge;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AudioPlayerModuleTest {
    private final List<String> rejected = new ArrayList<>();
    /**
     * Any resolve or thrown error fails the test at once, so the only allowed outcome is a coded
     * rejection.
     */
    private final Promise promise = new Promise() {
        public void resolve(Object value) { fail("resolved " + value); }
        public void reject(String code, String message) { rejected.add(code); }
        public void reject(Throwable throwable) { fail(throwable.toString()); }
    };
    private MainApplication app;
    private ReactApplicationContext react;
    private AudioPlayerModule module;

    @Before
    public void setUp() {
        app = MainApplication.getInstance();
        react = new ReactApplicationContext(app);
        // Index 0 is the player package's module, so the module is built the same way the app
        // builds it.
        module = (AudioPlayerModule) app.getReactNativeHost().createNativeModules(react).get(0);
    }

    private int events() {
        return ShadowLog.getLogsForTag("ReactNativeJS").size();
    }

    @Test
    public void withoutServiceCallsAreDroppedAndQueriesReject() {
        WritableNativeMap song = new WritableNativeMap();
        song.putString("url", "http://localhost/song.mp3");
        module.playWithData(song);
        module.play();
        module.pause();
        module.resume();
        module.seekTo(1000);
        module.stop();
        module.getStatus(promise);
        module.getCurrentSong(promise);
        module.getPlayerProgress(promise);
        module.getPlayerBuffering(promise);
        // The six commands are dropped silently, and only the four queries reject, each with a
        // code, so exactly four codes are collected.
        assertEquals(4, rejected.size());
    }

    @Test
    public void eventsReachJsOnlyWhileTheHostIsLoaded() {
        module.onAudioPlayerProgress(180000, 1000);
        module.onAudioPlayerBuffering(50);
        // Each listener call emits one event while the host is loaded, giving two here.
        assertEquals(2, events());
        react.onHostDestroy();
        module.onAudioPlayerPlaying();
        module.onAudioPlayerProgress(180000, 2000);
        // After onHostDestroy, neither the playing event nor the progress event is delivered, so
        // the count stays at two.
        assertEquals(2, events());
        react.onHostResume(null);
        module.onAudioPlayerError();
        // Resuming, even with a null activity, restores delivery, so the error event makes the
        // count three.
        assertEquals(3, events());
    }

    @Test
    public void serviceRelaysFocusChangesAndPlayerStatesToTheModule() {
        // The service is built without create, so onCreate doesn't run; the module is attached as
        // its listener directly.
        AudioPlayerService service = Robolectric.buildService(AudioPlayerService.class).get();
        service.setListener(module);
        service.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        service.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        service.onLoading();
        service.onReady();
        service.onComplete();
        service.onError();
        // Two focus changes and four player states give six events, one each.
        assertEquals(6, events());
    }

    @Test
    public void receiversWithoutServiceOnlyWarn() {
        Intent key = new Intent(Intent.ACTION_MEDIA_BUTTON)
                .putExtra("", new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT));
        // Clears earlier logs so only the four receiver calls below are counted.
        ShadowLog.clear();
        new PlayerIntentReceiver().onReceive(app, new Intent(PlayerIntentReceiver.ACTION_NEXT));
        new RemoteControlReceiver().onReceive(app, key);
        new NoisyAudioReceiver().onReceive(app, new Intent(""));
        // A null intent must also produce a warning rather than an exception.
        new NoisyAudioReceiver().onReceive(app, null);
        // counted under the receivers' own tag: other threads, such as finalizers, may log warnings too
        long warnings = ShadowLog.getLogs().stream()
                .filter(log -> log.type == Log.WARN && log.tag.equals(NativeBridge.getString(""))).count();
        // One warning for each of the four receiver calls, and no event reaches JavaScript.
        assertEquals(4, warnings);
        assertEquals(0, events());
    }
}
