/*
 * Drives the Appnext code shipped with the app under Robolectric. OperationService is fed intents
 * by hand and judged only by what it logs or broadcasts. The tests also cover the SDK's database
 * error reporting, the call that starts the service, the zip extractor's path containment, and
 * name lookup in the constants. OperationRepository is a singleton and app is a static instance,
 * so rules and preferences set in one test are visible to the service in that test.
 */
package com.appnext.base.services;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.appnext.ads.AdsConstants;
import com.appnext.base.a.b_2;
import com.appnext.base.archive.OperationRepository;
import com.appnext.base.archive.ZipExtractor;
import com.appnext.base.database.model.CapRule;
import com.appnext.base.database.table.c;
import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;
import com.pelvevo.music.MainApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppnextTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final MainApplication app = MainApplication.getInstance();

    /**
     * Builds and creates a new OperationService for every call, so no test reuses an instance left
     * over from an earlier intent.
     */
    private OperationService service() {
        return Robolectric.buildIntentService(OperationService.class).create().get();
    }

    /**
     * Collects the message text of every captured entry for one tag, in the order logged, so tests
     * can compare whole sequences.
     */
    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        ShadowLog.getLogsForTag(tag).forEach(log -> messages.add(log.msg));
        return messages;
    }

    @Test
    public void operationRunsByKeyUnderItsRule() {
        // Adds two rules to the shared repository: 'op' with a second field of "1", and 'idle'
        // with null there.
        OperationRepository.getInstance().add(new CapRule("op", "1", "", true));
        OperationRepository.getInstance().add(new CapRule("idle", null, "x", true));
        // The operation key goes in the extra named by the empty string. The unknown key and the
        // null intent that follow must add no log lines at all.
        service().onHandleIntent(new Intent().putExtra("", "op"));
        service().onHandleIntent(new Intent().putExtra("", "idle"));
        service().onHandleIntent(new Intent().putExtra("", "unknown"));
        service().onHandleIntent(null);
        // Both known keys log a run, but only 'op' logs a dispatch, so a rule whose second field
        // is null runs without dispatching.
        assertEquals(List.of("run op", "run idle"), logs("OperationManager"));
        assertEquals(List.of("dispatch op"), logs("EventDispatcher"));
    }

    @Test
    public void operationRunWithinFourSecondsOfTheLastIsSkipped() {
        OperationRepository.getInstance().add(new CapRule("capped", "1", "", true));
        // Stores the current time under the rule's key in the "appnext" preferences. Because
        // commit writes synchronously, the service reads that time straight away and treats the
        // run as too recent, so nothing is logged.
        app.getSharedPreferences("appnext", Context.MODE_PRIVATE).edit()
                .putLong("capped", System.currentTimeMillis()).commit();
        service().onHandleIntent(new Intent().putExtra("", "capped"));
        assertTrue(logs("OperationManager").isEmpty());
    }

    @Test
    public void activityRecognitionIsBroadcastLocally() {
        List<Intent> received = new ArrayList<>();
        // Listens through the local broadcast manager on the empty-string action to capture
        // whatever the service sends on.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) { received.add(intent); }
        }, new IntentFilter(""));
        ArrayList<DetectedActivity> activities = new ArrayList<>(List.of(new DetectedActivity(DetectedActivity.WALKING, 80)));
        // Attaches the Play services activity-result extra, which holds one walking activity at
        // confidence 80 with times 1000 and 2000, alongside the empty-string extra the service
        // dispatches on.
        Intent intent = new Intent().putExtra("", "")
                .putExtra("com.google.android.location.internal.EXTRA_ACTIVITY_RESULT",
                        new ActivityRecognitionResult(activities, 1000, 2000));
        service().onHandleIntent(intent);
        // Local broadcasts are delivered on the main looper, so it is idled before counting. One
        // delivery is expected, and no run is logged under OperationManager.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, received.size());
        assertTrue(logs("OperationManager").isEmpty());
    }

    @Test
    public void sdkDatabaseStopsAtItsHiddenNameAndReportsSqlErrors() {
        b_2 helper = b_2.d(app);
        assertThrows(RuntimeException.class, helper::getWritableDatabase);
        com.appnext.base.a.c.a table = new com.appnext.base.a.c.a();
        assertEquals(-1, table.a(new com.appnext.base.a.b.a("com.example", 1)));
        assertEquals(-1, table.a(new JSONArray()));
        assertTrue(table.be().isEmpty());
        assertTrue(table.W("com.example").isEmpty());
        // Takes the count after the four calls above; exactly four Appnext entries are expected.
        // Keeping the count as a baseline lets the upgrade below be checked for adding exactly one
        // more.
        int errors = logs("Appnext").size();
        assertEquals(4, errors);
        // the create and drop statements are hidden: an upgrade reports the error instead of throwing
        helper.onUpgrade(SQLiteDatabase.create(null), 5, 6);
        assertEquals(errors + 1, logs("Appnext").size());
    }

    @Test
    public void requestStartsOperationServiceWithItsFields() {
        // Clears any services already queued, including the one started when the application was
        // created, so the next started service comes only from the call below.
        shadowOf(app).clearStartedServices();
        // The test checks only the component of the started intent and the presence of the
        // empty-string extra, not the values passed in.
        new c("session", "token", "guid", "device", "ad", "en", "US", "1.0", null).b(app);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(OperationService.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getExtras().containsKey(""));
    }

    @Test
    public void zipExtractsInsideItsFolderOnly() throws Exception {
        File zip = folder.newFile("a.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // Writes one ordinary entry and one entry with a parent-directory path. Each holds its
            // own name as UTF-8 text, so the extracted content can be matched to its entry.
            for (String name : new String[] {"song.txt", "../escaped.txt"}) {
                out.putNextEntry(new ZipEntry(name));
                out.write(name.getBytes(StandardCharsets.UTF_8));
                out.closeEntry();
            }
        }
        File output = folder.newFolder("out");
        // The output path is given with a trailing separator.
        new ZipExtractor(zip.getPath(), output.getPath() + "/").unzip();
        assertEquals("song.txt", Files.readString(new File(output, "song.txt").toPath()));
        // If '../escaped.txt' had left the output folder it would sit in the temporary root. Its
        // absence there shows the traversal entry was not written outside.
        assertFalse(new File(folder.getRoot(), "escaped.txt").exists());

        // An empty zip path must not throw and must leave the output folder holding only the one
        // file extracted earlier.
        new ZipExtractor("", output.getPath() + "/").unzip();
        assertEquals(1, output.list().length);
    }

    @Test
    public void adsConstantsResolveOnlyTheirNames() {
        assertNull(AdsConstants.resolve("unknown"));
    }
}
