/*
 * Checks the app's start under Robolectric: the launch of OperationService and the failed player
 * bind, that each bundled drawable decodes, MainActivity's consent dialog and its forwarding of
 * results, and the module list the React Native host builds from the registered packages.
 */
package com.pelvevo.music;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;

import com.appnext.base.services.OperationService;
import com.facebook.CallbackManager;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.pelvevo.music.ad.modules.RNAdscendMediaModule;
import com.pelvevo.music.player.modules.AudioPlayerModule;
import com.pelvevo.music.updater.modules.UpdaterModule;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void appStartsAppnextAndBindsThePlayerService() {
        MainApplication app = MainApplication.getInstance();
        // getInstance must return the Robolectric-created HostApplication, whose bindService
        // override records the failure checked below.
        assertTrue(app instanceof HostApplication);
        // The first service started during application creation must be OperationService.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(OperationService.class.getName(), started.getComponent().getClassName());
        // the service stops at a hidden system-service name, so the bind is refused and no service is kept
        assertTrue(HostApplication.serviceFailure instanceof NullPointerException);
        assertNull(app.getAudioPlayerService());
    }

    @Test
    public void notificationDrawablesAndArtistPlaceholderDecode() {
        for (int id : new int[] {R.drawable.control_play, R.drawable.control_pause, R.drawable.control_prev,
                R.drawable.control_next, R.drawable.control_stop, R.drawable.artist_placeholder}) {
            // decodeResource returns null when a resource can't be turned into a bitmap, so each
            // id must give a non-null result.
            assertNotNull(BitmapFactory.decodeResource(MainApplication.getInstance().getResources(), id));
        }
    }

    @Test
    public void mainActivityShowsConsentAndHandsResultsToFacebook() throws Exception {
        List<Integer> results = new ArrayList<>();
        // Replaces the static callback manager by reflection with a lambda that records request
        // codes, so forwarding can be seen without real Facebook login state.
        Field field = MainApplication.class.getDeclaredField("mCallbackManager");
        field.setAccessible(true);
        field.set(null, (CallbackManager) (request, result, data) -> results.add(request));

        // setup runs create, start and resume, so the dialog that onCreate opens is already
        // showing.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The request code must reach the callback manager once, unchanged.
        activity.onActivityResult(64206, Activity.RESULT_OK, new Intent());
        assertEquals(List.of(64206), results);
    }

    @Test
    public void packagesCreateTheAppsModules() {
        MainApplication app = MainApplication.getInstance();
        List<NativeModule> modules = app.getReactNativeHost().createNativeModules(new ReactApplicationContext(app));
        // Three modules are expected, in the order of the player, updater and Adscend packages.
        // The packages that return empty lists add none.
        assertEquals(3, modules.size());
        assertTrue(modules.get(0) instanceof AudioPlayerModule);
        assertTrue(modules.get(1) instanceof UpdaterModule);
        assertTrue(modules.get(2) instanceof RNAdscendMediaModule);
    }
}
