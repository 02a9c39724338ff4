/*
 * Robolectric tests of the start-up path. SplashActivity fetches /timetables from a mock server,
 * stores each entry's time in the app preferences under its table name, and then opens
 * MainActivity. A missing table field, or an empty answer on first start, shows a retry dialog
 * instead. Tests wait with until(), which drives the main looper, and read started activities from
 * the application shadow. A server runs only in tests that call serve(). The last test checks that
 * MainActivity's series list opens SeriActivity.
 */
package com.calmerix.learnenglishbc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private MockWebServer server;

    @After
    public void tearDown() throws Exception {
        // Tests that never call serve leave server null.
        if (server != null) {
            server.shutdown();
        }
    }

    /**
     * Responses are queued before start and served in order, one per request. Port 80 is the
     * default for plain http.
     */
    private void serve(MockResponse... responses) throws Exception {
        server = new MockWebServer();
        for (MockResponse response : responses) {
            server.enqueue(response);
        }
        server.start(80);
    }

    /** Runs the main looper, in steps of 100 ms, until the condition holds (at most 10 s of real time). */
    static void until(BooleanSupplier condition) throws InterruptedException {
        // Each pass also sleeps 10 ms of real time so background threads can progress. If the cap
        // is hit, the final assert fails the test.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertTrue("waited in vain", condition.getAsBoolean());
    }

    private static boolean mainScreenStarted() {
        Application app = RuntimeEnvironment.getApplication();
        // peek leaves the intent queued, so nextStarted can still take it afterwards.
        return shadowOf(app).peekNextStartedActivity() != null;
    }

    private static Intent nextStarted() {
        Application app = RuntimeEnvironment.getApplication();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void firstStartStoresTheTimetableAndOpensTheMainScreen() throws Exception {
        // Two entries: each table name becomes a preference key and each time its value.
        serve(new MockResponse().setBody(
                "{\"results\":[{\"table\":\"s1-2\",\"time\":\"111\"},{\"table\":\"s04-e03\",\"time\":\"222\"}]}"));
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();

        until(StartTest::mainScreenStarted);

        assertEquals("/timetables", server.takeRequest().getPath());
        assertEquals("111", MyApplication.getPreferences().getString("s1-2", ""));
        assertEquals("222", MyApplication.getPreferences().getString("s04-e03", ""));
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        // A second take returns null, so the main screen was started exactly once.
        assertNull(nextStarted());
        assertTrue(splash.get().isFinishing());
    }

    @Test
    public void noServerOrABrokenAnswerStillOpensTheMainScreen() throws Exception {
        // No server is running yet, so the request fails, and the main screen still opens.
        Robolectric.buildActivity(SplashActivity.class).setup();
        until(StartTest::mainScreenStarted);
        // Taking the intent here empties the queue, so the second until waits for a new start.
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());

        serve(new MockResponse().setBody("not json"));
        Robolectric.buildActivity(SplashActivity.class).setup();
        until(StartTest::mainScreenStarted);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void anEntryWithoutTableShowsTheErrorDialog() throws Exception {
        // The second entry lacks "table". The first is still stored before the dialog appears. The
        // same answer is queued twice so that the retry gets it too.
        String answer = "{\"results\":[{\"table\":\"s1-1\",\"time\":\"5\"},{\"time\":\"6\"}]}";
        serve(new MockResponse().setBody(answer), new MockResponse().setBody(answer));
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        until(() -> ShadowDialog.getLatestDialog() != null);

        assertNull(nextStarted());
        assertEquals("5", MyApplication.getPreferences().getString("s1-1", ""));
        NiftyDialogBuilder dialog = (NiftyDialogBuilder) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // Retry runs the request again (the same answer brings the dialog back); Exit closes it.
        dialog.findViewById(com.gitonway.lee.niftymodaldialogeffects.lib.R.id.button1).performClick();
        final NiftyDialogBuilder first = dialog;
        // Waits until a new dialog replaces the first one, which means the retry has run and
        // failed again.
        until(() -> ShadowDialog.getLatestDialog() != first);
        assertEquals(2, server.getRequestCount());
        dialog = (NiftyDialogBuilder) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // button2 is Exit. Afterwards the dialog is gone, but the splash is not finishing.
        dialog.findViewById(com.gitonway.lee.niftymodaldialogeffects.lib.R.id.button2).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(dialog.isShowing());
        assertFalse(splash.get().isFinishing());
    }

    @Test
    public void anEmptyTimetableOnFirstStartShowsTheErrorDialog() throws Exception {
        // Empty results with no stored data count as a failure.
        serve(new MockResponse().setBody("{\"results\":[]}"));
        Robolectric.buildActivity(SplashActivity.class).setup();
        until(() -> ShadowDialog.getLatestDialog() != null);

        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(nextStarted());
    }

    @Test
    public void storedDataOpensTheMainScreenOnceWithoutWaiting() throws Exception {
        // A stored entry makes this a later start.
        MyApplication.getPreferences().edit().putString("s1-2", "111").apply();
        serve(new MockResponse().setHeadersDelay(1500, TimeUnit.MILLISECONDS)
                .setBody("{\"results\":[{\"table\":\"s1-2\",\"time\":\"333\"}]}"));
        Robolectric.buildActivity(SplashActivity.class).setup();

        // idleMainLooper advances only the looper's clock, so the answer, delayed 1.5 s in real
        // time, need not have arrived yet. The main screen is started anyway.
        ShadowLooper.idleMainLooper(1600, TimeUnit.MILLISECONDS);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());

        // The late answer still overwrites the stored time, and idling further starts no second
        // main screen.
        until(() -> "333".equals(MyApplication.getPreferences().getString("s1-2", "")));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertNull(nextStarted());
    }

    @Test
    public void choosingASeriesOpensItsEpisodeList() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The content view's first child is the list, which holds four series rows.
        ListView list = (ListView) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(4, list.getAdapter().getCount());

        // Position 2 is the third series, so the intent carries index 2 and the title "Series 3".
        list.performItemClick(null, 2, 2);

        Intent intent = nextStarted();
        assertNotNull(intent);
        assertEquals(SeriActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, intent.getIntExtra("index", -1));
        assertEquals("Series 3", intent.getStringExtra("title"));
    }
}
