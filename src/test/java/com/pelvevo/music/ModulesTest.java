/*
 * Calls the updater and Adscend modules directly under Robolectric and reads their results from a
 * recording promise and from the activities started on the shadow application. The React context
 * is built on the application, so started intents show up on its shadow.
 */
package com.pelvevo.music;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import com.adscendmedia.sdk.ui.MarketResearchActivity;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.pelvevo.music.ad.modules.RNAdscendMediaModule;
import com.pelvevo.music.updater.modules.UpdaterModule;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ModulesTest {
    private final MainApplication app = MainApplication.getInstance();
    private final ReactApplicationContext react = new ReactApplicationContext(app);
    private final List<Object> results = new ArrayList<>();
    /**
     * Records every outcome in results, whether a resolved value, a reject code or a thrown error,
     * so one list shows which path each call took.
     */
    private final Promise promise = new Promise() {
        public void resolve(Object value) { results.add(value); }
        public void reject(String code, String message) { results.add(code); }
        public void reject(Throwable throwable) { results.add(throwable); }
    };

    @Test
    public void openInstallerStartsTheInstallIntentWithTheProvidersUri() {
        // Puts the APK under the external storage Download folder, which the provider is expected
        // to serve. The file is never created; only its path is used.
        File apk = new File(Environment.getExternalStorageDirectory(), "Download/update.apk");
        new UpdaterModule(react).openInstaller(apk.getPath(), promise);
        assertEquals(List.of(true), results);
        Intent install = shadowOf(app).getNextStartedActivity();
        // The install intent must carry a content URI whose authority is the package name, not a
        // file path.
        assertEquals("content", install.getData().getScheme());
        assertEquals("com.pelvevo.music", install.getData().getAuthority());
        assertTrue(install.getData().getPath().endsWith("/Download/update.apk"));
        // Masks out every other flag and requires the new-task flag, which is needed when an
        // activity is started from a non-activity context.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, install.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Test
    public void openInstallerRejectsAFileTheProviderDoesNotServe() {
        new UpdaterModule(react).openInstaller(new File(app.getFilesDir(), "update.apk").getPath(), promise);
        // A path in the app's internal files directory is outside what the provider serves. The
        // resulting IllegalArgumentException reaches the promise, and no activity is started.
        assertTrue(results.get(0) instanceof IllegalArgumentException);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void marketResearchOpensOnlyWithACurrentActivity() {
        RNAdscendMediaModule module = new RNAdscendMediaModule(react);
        module.showIntentForMarketResearch("pub", "profile", "sub");
        // With no current activity, the call starts nothing.
        assertNull(shadowOf(app).getNextStartedActivity());

        // Resuming the React context with an activity makes that activity the current one for the
        // module's next call.
        react.onHostResume(Robolectric.buildActivity(Activity.class).setup().get());
        module.showIntentForMarketResearch("pub", "profile", "sub");
        Intent research = shadowOf(app).getNextStartedActivity();
        assertEquals(MarketResearchActivity.class.getName(), research.getComponent().getClassName());
        assertEquals("profile", research.getStringExtra(MarketResearchActivity.EXTRA_PROFILE_ID));
        // Compared exactly, so the new-task flag must be the only flag set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, research.getFlags());
    }
}
