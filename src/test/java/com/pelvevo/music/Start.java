/*
 * Plays the app's start from end to end and prints each step instead of asserting. The application
 * is created, the service it started is run, MainActivity is launched, the React modules are built
 * and resumed, and then the calls the JavaScript bundle would make are replayed against them.
 * System properties replace the song URL, the APK path and the Adscend ids. Module indices 0 to 2
 * depend on package order, which AppTest checks.
 */
package com.pelvevo.music;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;

import com.airbnb.lottie.LottieComposition;
import com.appnext.ads.AdsConstants;
import com.appnext.base.archive.ZipExtractor;
import com.appnext.base.services.OperationService;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableNativeMap;
import com.pelvevo.music.ad.modules.RNAdscendMediaModule;
import com.pelvevo.music.player.modules.AudioPlayerModule;
import com.pelvevo.music.player.receiver.PlayerIntentReceiver;
import com.pelvevo.music.player.receiver.RemoteControlReceiver;
import com.pelvevo.music.storage.modules.StorageUtils;
import com.pelvevo.music.updater.modules.UpdaterModule;

import java.io.File;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The app's start, with Robolectric as Android's host and this class doing React Native's part (it can't run
 * here): the modules of the app's packages, resumed with the main screen, called as the bundle would.
 * mvn -B test -Dtest=Start [-Dsong=URL] [-Dapk=PATH] [-Dadscend=PUBLISHER,PROFILE,SUBID1]
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    /**
     * Builds a promise that prints each outcome labelled with the call's name, so asynchronous
     * results show up in the output.
     */
    private static Promise printing(String call) {
        return new Promise() {
            public void resolve(Object value) { System.out.println(call + " resolved: " + value); }
            public void reject(String code, String message) { System.out.println(call + " rejected: [" + code + "] " + message); }
            public void reject(Throwable error) { System.out.println(call + " rejected: " + error); }
        };
    }

    /**
     * Prints a step heading with a blank line before it, to separate each stage in the output.
     */
    private static void step(String text) {
        System.out.println("\n== " + text);
    }

    @Test
    public void run() throws Exception {
        // Sends every Android log line to standard output as it is written, so the SDKs' logs mix
        // with the steps.
        ShadowLog.stream = System.out;
        MainApplication app = MainApplication.getInstance();
        step("MainApplication created: " + app.getClass().getSuperclass().getName());
        // Reports whether HostApplication's bind gave the app a service, and prints the recorded
        // failure if it did not.
        System.out.println("AudioPlayerService: " + (app.getAudioPlayerService() != null ? "bound"
                : "not created (" + HostApplication.serviceFailure + ")"));
        Intent operation = shadowOf(app).getNextStartedService();
        step("Appnext.init started " + operation.getComponent().getShortClassName() + "; Android runs it");
        // Runs the intent the application queued at start on a new OperationService, as Android
        // would.
        Robolectric.buildIntentService(OperationService.class, operation).create().handleIntent();

        step("MainActivity launched");
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // getLatestDialog is the dialog that MainActivity's onCreate opened during setup.
        System.out.println("consent box showing: " + ShadowDialog.getLatestDialog().isShowing());

        step("React Native: the packages' modules, resumed with MainActivity");
        ReactApplicationContext react = new ReactApplicationContext(app);
        List<NativeModule> modules = app.getReactNativeHost().createNativeModules(react);
        for (NativeModule module : modules) {
            System.out.println("module " + module.getClass().getName());
        }
        // Makes MainActivity the current activity, which the Adscend call below needs before it
        // will start anything.
        react.onHostResume(activity);

        AudioPlayerModule player = (AudioPlayerModule) modules.get(0);
        WritableNativeMap song = new WritableNativeMap();
        // Defaults to a localhost URL when no song property is given.
        song.putString("url", System.getProperty("song", "http://localhost/song.mp3"));
        step("AudioPlayerModule.playWithData(" + song + "), play, pause, resume, seekTo, stop");
        player.playWithData(song);
        player.play();
        player.pause();
        player.resume();
        player.seekTo(30000);
        player.stop();
        // The queries come after stop. With no bound service, each promise prints a rejection
        // rather than a value.
        player.getStatus(printing("getStatus"));
        player.getCurrentSong(printing("getCurrentSong"));
        player.getPlayerProgress(printing("getPlayerProgress"));
        player.getPlayerBuffering(printing("getPlayerBuffering"));
        step("the player's events as the service sends them");
        // Calls the module's listener methods directly, as the player service would, to push
        // events toward JavaScript.
        player.onAudioPlayerLoading();
        player.onAudioPlayerProgress(180000, 1000);
        player.onAudioPlayerBuffering(40);

        step("notification button, media key and becoming noisy, broadcast");
        // The intents are addressed to the receiver classes by component so that they are
        // delivered; idling the main looper afterwards runs the pending deliveries.
        app.sendBroadcast(new Intent(PlayerIntentReceiver.ACTION_PAUSE).setClass(app, PlayerIntentReceiver.class));
        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON).setClass(app, RemoteControlReceiver.class)
                .putExtra("", new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)));
        app.sendBroadcast(new Intent("")); // NoisyAudioReceiver's action; the player service registers it
        shadowOf(app.getMainLooper()).idle();

        // Defaults to an APK under external storage's Download folder, a place the provider
        // serves, so the install intent can be built.
        String apk = System.getProperty("apk",
                new File(Environment.getExternalStorageDirectory(), "Download/update.apk").getPath());
        step("UpdaterModule.openInstaller(" + apk + ")");
        ((UpdaterModule) modules.get(1)).openInstaller(apk, printing("openInstaller"));
        System.out.println("started: " + shadowOf(app).getNextStartedActivity());

        // The property is split on commas and its first three fields are used in order, so it must
        // have at least three.
        String[] ids = System.getProperty("adscend", "publisher,profile,subid1").split(",");
        step("RNAdscendMediaModule.showIntentForMarketResearch(" + String.join(", ", ids) + ")");
        ((RNAdscendMediaModule) modules.get(2)).showIntentForMarketResearch(ids[0], ids[1], ids[2]);
        // Starts only because MainActivity was resumed above; without a current activity this
        // would be null and the next line would throw.
        Intent research = shadowOf(app).getNextStartedActivity();
        System.out.println("started: " + research + " " + research.getExtras());

        step("StorageUtils.getStorageList(): " + StorageUtils.getStorageList());
        // Like the request on the next step, these Appnext calls run with no arguments or an empty
        // name to show how each behaves on empty input.
        step("the Appnext installed-apps table: " + new com.appnext.base.a.c.a().be());
        step("an Appnext request, started as OperationService");
        new com.appnext.base.database.table.c().b(app);
        System.out.println("started: " + shadowOf(app).getNextStartedService());
        step("AdsConstants.resolve(\"\"): " + AdsConstants.resolve(""));
        step("ZipExtractor with no zip");
        // An empty zip path, to show that extraction with no archive returns without throwing.
        new ZipExtractor("", app.getCacheDir().getPath()).unzip();
        step("a Lottie composition with a shape layer");
        LottieComposition.Factory.fromJsonSync(app.getResources(), new JSONObject(
                "{\"w\":10,\"h\":10,\"ip\":0,\"op\":1,\"fr\":30,\"v\":\"5.0.0\",\"layers\":[{\"ty\":4,\"ind\":1,"
                        + "\"ks\":{\"p\":{\"k\":[0,0]},\"a\":{\"k\":[0,0]},\"s\":{\"k\":[100,100]},\"r\":{\"k\":0},"
                        + "\"o\":{\"k\":100}},\"shapes\":[{\"ty\":\"gr\",\"it\":[]}]}]}"));
        // Pauses and then destroys the host in lifecycle order, so modules see the app leave the
        // foreground before shutdown.
        react.onHostPause();
        react.onHostDestroy();
    }
}
