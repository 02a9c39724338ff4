/*
 * Robolectric tests of the notification paths: a notification built directly, a big-picture
 * notification whose image comes from a mock HTTP server, the connectivity broadcast that starts
 * InforService, and push broadcasts that post a notification leading to NotificationActivity. A
 * MockWebServer is started on port 80 before each test and shut down after it. Notifications may
 * be posted from background work, so notifications() polls the shadow NotificationManager until
 * the expected count appears.
 */
package com.calmerix.learnenglishbc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;

import com.calmerix.learnenglishbc.service.InforService;
import com.calmerix.notification.NotificationBuilder;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        // Port 80 is the default port for the plain http URLs used below, and the big-picture test
        // expects its image request to arrive here.
        server.start(80);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Polls up to 1000 times, sleeping 10 ms and draining the main looper on each pass, so it
     * waits at most about 10 s. It returns whatever has been posted by then, even if that is fewer
     * than expected, and leaves the count check to the caller. With expected 0 it returns after
     * the first check.
     */
    private List<Notification> notifications(int expected) throws InterruptedException {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (int i = 0; i < 1000 && shadowOf(manager).size() < expected; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        return shadowOf(manager).getAllNotifications();
    }

    @Test
    public void theServiceRefusesToRunOnThisUnsignedBuild() throws Exception {
        try {
            // create is expected to throw, and the exception message is matched exactly.
            Robolectric.buildService(InforService.class).create();
            fail("InforService ran");
        } catch (RuntimeException e) {
            assertEquals("Illegal operation detected", e.getMessage());
        }
        // The pause and the idle give any request that was started before the exception time to
        // reach the server, so a count of 0 shows that none was made.
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void simpleNotificationOpensItsUrl() throws Exception {
        NotificationBuilder notifier = new NotificationBuilder(app);
        // A null big-image URL gives a plain notification whose content intent views the URL, as
        // the asserts below check.
        notifier.setBigImageUrl(null).setUrl("http://news.example/a");
        notifier.enableAutoCancel().setTitle("News").setText("Have a look");
        notifier.new NotificationTask(0).execute();

        Notification notification = notifications(1).get(0);
        assertEquals("News", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Have a look", notification.extras.getString(Notification.EXTRA_TEXT));
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(Uri.parse("http://news.example/a"), open.getData());
    }

    @Test
    public void bigPictureNotificationFetchesItsImage() throws Exception {
        // The launcher icon from the app's resources serves as a real PNG body. Its path is
        // resolved against the working directory, so the tests must run from the module folder.
        server.enqueue(new MockResponse().setBody(new Buffer().write(
                Files.readAllBytes(Paths.get("src/main/res/drawable/ic_launcher.png")))));
        NotificationBuilder notifier = new NotificationBuilder(app);
        notifier.setBigImageUrl("http://media.example/news.png").setUrl("http://news.example/b");
        notifier.enableAutoCancel().setTitle("Tin mới").setText("Xem nhé");
        notifier.new NotificationTask(4).execute();

        Notification notification = notifications(1).get(0);
        // The server sees only the path of the image URL, which shows the image was fetched
        // through it.
        assertEquals("/news.png", server.takeRequest().getPath());
        assertEquals("Tin mới", notification.extras.getString(Notification.EXTRA_TITLE));
        // EXTRA_TEMPLATE holds the style's class name, so this confirms that BigPictureStyle was
        // applied.
        assertEquals(Notification.BigPictureStyle.class.getName(), notification.extras.getString(Notification.EXTRA_TEMPLATE));
        assertEquals(Uri.parse("http://news.example/b"), shadowOf(notification.contentIntent).getSavedIntent().getData());
    }

    @Test
    public void networkComingBackStartsTheServiceOnce() {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Saved so the active network can be restored after it is cleared below.
        android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();

        // Two broadcasts while connected must produce exactly one start, which the null after the
        // first started service confirms.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(InforService.class.getName(), started.getComponent().getClassName());
        assertEquals("CH_NOTI", started.getAction());
        assertNull(shadowOf(app).getNextStartedService());

        // With no active network the broadcast starts nothing, and restoring the network starts
        // the service again. The rule is one start per return of the network, not one per
        // broadcast.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(app).getNextStartedService());
        shadowOf(connectivity).setActiveNetworkInfo(network);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        assertEquals("CH_NOTI", shadowOf(app).getNextStartedService().getAction());
    }

    /**
     * Builds a Parse push broadcast aimed at this app's package, with the payload JSON in the
     * "com.parse.Data" extra.
     */
    private static Intent push(String data) {
        return new Intent("com.parse.push.intent.RECEIVE").setPackage("com.calmerix.learnenglishbc")
                .putExtra("com.parse.Data", data);
    }

    @Test
    public void aPushWithDataShowsANotificationThatOpensItsUrl() throws Exception {
        // The fields sit under a "data" object: title and message become the notification's title
        // and text, and url becomes an extra.
        app.sendBroadcast(push("{\"data\":{\"title\":\"Lesson news\",\"message\":\"New dialogue\","
                + "\"url\":\"http://news.example/c\"}}"));

        Notification notification = notifications(1).get(0);
        assertEquals("Lesson news", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("New dialogue", notification.extras.getString(Notification.EXTRA_TEXT));
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        // The notification opens NotificationActivity with the url as an extra rather than viewing
        // the URL directly. The activity then starts the view intent and finishes itself.
        assertEquals(NotificationActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("http://news.example/c", open.getStringExtra("url"));

        NotificationActivity activity = Robolectric.buildActivity(NotificationActivity.class, open).setup().get();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("http://news.example/c"), view.getData());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPushWithoutDataShowsNothing() throws Exception {
        // The payload has no "data" object, so nothing is shown. notifications(0) returns after
        // its first check, so the idle before it is what gives the receiver time to act.
        app.sendBroadcast(push("{\"title_missing\":true}"));
        ShadowLooper.idleMainLooper();
        assertEquals(0, notifications(0).size());
    }
}
