/*
 * Drives LessionActivity and the LessionsPlayer service together in Robolectric. A test opens the
 * screen or hands the player a play intent, advances the main looper by simulated milliseconds,
 * then checks views, toasts, the foreground notification, broadcasts and LessionsPlayer's static
 * state. Robolectric only records startService, so each service intent is taken from the shadow
 * application and delivered to a ServiceController by hand. Downloads run on a real background
 * thread, so those tests also sleep in real time and answer from a MockWebServer on port 80.
 * tearDown undoes each test's screen, player, saved audio and server.
 */
package com.calmerix.learnenglishbc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.calmerix.learnenglishbc.episodes.EpisodeScripts3;
import com.calmerix.learnenglishbc.model.AudioInfo;
import com.calmerix.learnenglishbc.service.LessionsPlayer;

import java.util.concurrent.TimeUnit;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LessonPlayerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<LessionsPlayer> player;
    private ActivityController<LessionActivity> screen;
    /**
     * Null until a download test starts it; tearDown shuts it down only when it is set.
     */
    private MockWebServer server;

    @Before
    public void setUp() {
        // Every source lasts 200000 ms, which the screen shows as "03:20" (200 s is 3 min 20 s).
        Lessons.giveAudioDuration(200000);
    }

    @After
    public void tearDown() throws Exception {
        if (screen != null) {
            screen.destroy();
        }
        Lessons.stopPlayer(player);
        Lessons.deleteSavedAudio();
        if (server != null) {
            server.shutdown();
        }
    }

    /** Opens the lesson screen as the episode list does, and starts the service it asks for. */
    private LessionActivity openLesson(int series, int lesson) {
        java.util.ArrayList<String> entry = EpisodeScripts3.loadEntries("Lession", series, lesson);
        // Entry 0 is the audio name, entry 1 the title and entry 2 the script JSON.
        Intent intent = new Intent(app, LessionActivity.class)
                .putExtra("title", entry.get(1)).putExtra("data", entry.get(2))
                .putExtra("audioName", entry.get(0)).putExtra("load_normal", true)
                .putExtra("currentSeriIndex", series).putExtra("currentLessionIndex", lesson);
        screen = Robolectric.buildActivity(LessionActivity.class, intent).setup();
        LessionActivity activity = screen.get();
        // Robolectric only records this start, so the test takes the intent from the shadow and
        // checks it before starting the player with it.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals("play_lession_action", service.getAction());
        assertEquals(entry.get(0), service.getStringExtra("audioName"));
        player = Lessons.startPlayer(service);
        // 200 ms lets the work that the player and the screen posted to the looper run.
        idle(200);
        return activity;
    }

    private static void idle(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    private static String text(LessionActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Builds each row afresh and returns the first whose rowID background colour is not 0
     * (transparent), or -1 if there is none; the background must be a ColorDrawable or the cast
     * throws.
     */
    private static int highlighted(ListView list) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list).findViewById(R.id.rowID);
            if (((ColorDrawable) row.getBackground()).getColor() != 0) {
                return i;
            }
        }
        return -1;
    }

    private void startPlayerWith(String action) {
        // Delivers a bare action to the running service, then lets it act for 200 ms.
        player.withIntent(new Intent(app, LessionsPlayer.class).setAction(action)).startCommand(0, 2);
        idle(200);
    }

    @Test
    public void lessonScreenFollowsThePlayback() throws Exception {
        // The audio already exists, so the player starts without a download.
        Lessons.saveAudio("s1-1");
        LessionActivity activity = openLesson(0, 0);

        ListView list = (ListView) activity.findViewById(R.id.seri_list);
        assertEquals("Johnny: Hello! Hello? Excuse me! Excuse me?", ((AudioInfo) list.getAdapter().getItem(0)).label);
        assertEquals("Olivia: Just sit down anywhere - they don't have waiters in here!",
                ((AudioInfo) list.getAdapter().getItem(1)).label);
        SeekBar seekBar = (SeekBar) activity.findViewById(R.id.progressAudio);
        // The seek bar spans the whole 200000 ms.
        assertTrue(seekBar.isEnabled());
        assertEquals(200000, seekBar.getMax());
        assertEquals("03:20", text(activity, R.id.totalTime));
        assertEquals("Playing", text(activity, R.id.playPauseButton));

        // At 65 s the line that started at 64000 is the current one.
        idle(66000);
        // idle(66000) after the 200 ms at the start puts playback near 66 s; startsWith leaves the
        // last seconds digit free.
        assertTrue(text(activity, R.id.currentTime).startsWith("01:0"));
        assertEquals(5, highlighted(list));
        // Auto scroll is on by default, so the list has moved down towards the current line.
        assertTrue(list.getFirstVisiblePosition() > 0);
    }

    @Test
    public void playModeAndAutoScrollButtonsSwitch() throws Exception {
        Lessons.saveAudio("s1-1");
        LessionActivity activity = openLesson(0, 0);
        ImageView playMode = (ImageView) activity.findViewById(R.id.playMode);
        ImageView autoScroll = (ImageView) activity.findViewById(R.id.spanToogle);

        // Each click flips the mode and shows a toast and the matching icon.
        playMode.performClick();
        assertTrue(LessionsPlayer.isPlayAll());
        assertEquals("Listen all lessions", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.play_all, shadowOf(playMode.getDrawable()).getCreatedFromResId());
        playMode.performClick();
        assertFalse(LessionsPlayer.isPlayAll());
        assertEquals("Listen single lession", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.play_one, shadowOf(playMode.getDrawable()).getCreatedFromResId());

        autoScroll.performClick();
        assertEquals("Turn off autoscroll", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.span_off, shadowOf(autoScroll.getDrawable()).getCreatedFromResId());
        ListView list = (ListView) activity.findViewById(R.id.seri_list);
        idle(66000);
        // With auto scroll off, the highlight still follows playback to row 5, but the list stays
        // at the top.
        assertEquals(5, highlighted(list));
        assertEquals(0, list.getFirstVisiblePosition());
        autoScroll.performClick();
        assertEquals("Auto scroll active!", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.span_on, shadowOf(autoScroll.getDrawable()).getCreatedFromResId());
    }

    private View notificationView() {
        Notification notification = shadowOf(player.get()).getLastForegroundNotification();
        // The foreground notification must be ongoing, so it cannot be swiped away; its
        // RemoteViews are then inflated to read the texts.
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        return notification.contentView.apply(app, new FrameLayout(app));
    }

    private static void send(String action) throws Exception {
        // FLAG_NO_CREATE only finds a PendingIntent already registered for this action with
        // request code 0; without one it returns null, and send() fails the test.
        PendingIntent.getBroadcast(RuntimeEnvironment.getApplication(), 0, new Intent(action),
                PendingIntent.FLAG_NO_CREATE).send();
        idle(200);
    }

    private static boolean broadcastSent(String action) {
        // Every broadcast sent since the test began, whatever the receiver.
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aSavedLessonPlaysWithItsNotification() throws Exception {
        Lessons.saveAudio("s2-2-new");
        // Started directly on the service with no screen open.
        player = Lessons.startPlayer(Lessons.playIntent("s2-2-new", "Lession 2", 1, 1));

        assertTrue(LessionsPlayer.getMediaPlayer().isPlaying());
        assertTrue(LessionsPlayer.isCurrentLesson(1, 1));
        // The test expects an "audio_ready" broadcast once the saved audio plays.
        assertTrue(broadcastSent("audio_ready"));
        View controls = notificationView();
        assertEquals("Lession 2", ((TextView) controls.findViewById(R.id.title)).getText().toString());
        // "Pause" is the label while playing; after a pause it reads "Play".
        assertEquals("Pause", ((TextView) controls.findViewById(R.id.playPause)).getText().toString());
    }

    @Test
    public void aMissingLessonIsDownloadedThenPlayed() throws Exception {
        server = new MockWebServer();
        // The reply body is 40000 zero bytes, so the finished file must be exactly that long.
        server.enqueue(new MockResponse().setBody(new Buffer().write(new byte[40000])));
        server.start(80);
        // A stored timetable entry for "s1-5" is needed before the player downloads.
        MyApplication.getPreferences().edit().putString("s1-5", "1700000000000").apply();

        openLesson(0, 4);
        // Up to 1000 rounds of 10 ms real time and 50 ms looper time, until the download ends and
        // a MediaPlayer exists.
        for (int i = 0; i < 1000 && LessionsPlayer.getMediaPlayer() == null; i++) {
            Thread.sleep(10);
            idle(50);
        }
        idle(200);

        // One request was served for the audio named "s1-5".
        assertEquals("/uploader/learnenglishbbc/bigcity/s1-5.mp3", server.takeRequest().getPath());
        assertTrue(Lessons.saveAudio("s1-5").length() == 40000);
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        // The progress dialog last showed 100% and has been dismissed.
        assertEquals("Loading : 100%", shadowOf(progress).getMessage().toString());
        assertFalse(progress.isShowing());
        assertTrue(LessionsPlayer.isCurrentLesson(0, 4));
        assertTrue(LessionsPlayer.getMediaPlayer().isPlaying());
    }

    @Test
    public void downloadsNeedTheStoredEntryAndReportFailure() throws Exception {
        server = new MockWebServer();
        server.enqueue(new MockResponse().setResponseCode(404));
        server.start(80);

        // There is no stored entry for "s1-7" yet, so no request may reach the server.
        player = Lessons.startPlayer(Lessons.playIntent("s1-7", "Lession 7", 0, 6));
        Thread.sleep(300);
        idle(200);
        assertEquals(0, server.getRequestCount());

        MyApplication.getPreferences().edit().putString("s1-7", "1700000000000").apply();
        // Start id 3 comes after the entry is stored, and the 404 then fails the download.
        player.withIntent(Lessons.playIntent("s1-7", "Lession 7", 0, 6)).startCommand(0, 3);
        // Waits up to 1000 rounds for the failure toast.
        for (int i = 0; i < 1000 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(10);
            idle(50);
        }
        assertEquals(1, server.getRequestCount());
        assertEquals("Tải âm thanh thất bại, thử lại sau", ShadowToast.getTextOfLatestToast());
        // No mp3 is left behind and no MediaPlayer is created.
        assertFalse(new java.io.File(com.calmerix.learnenglishbc.episodes.FileUtils.audioFolder, "s1-7.mp3").exists());
        assertNull(LessionsPlayer.getMediaPlayer());
    }

    @Test
    public void playPauseAndCloseFromTheScreenAndTheNotification() throws Exception {
        Lessons.saveAudio("s1-1");
        LessionActivity activity = openLesson(0, 0);
        View playPause = activity.findViewById(R.id.playPauseButton);

        // The screen's button pauses and resumes, and its label reads "Paused" and then "Playing".
        playPause.performClick();
        idle(1000);
        assertFalse(LessionsPlayer.getMediaPlayer().isPlaying());
        assertEquals("Paused", text(activity, R.id.playPauseButton));
        playPause.performClick();
        idle(1000);
        assertTrue(LessionsPlayer.getMediaPlayer().isPlaying());
        assertEquals("Playing", text(activity, R.id.playPauseButton));

        // The notification's pause action toggles as well: the first send pauses and the second
        // resumes.
        send("player_pause");
        assertFalse(LessionsPlayer.getMediaPlayer().isPlaying());
        assertEquals("Play", ((TextView) notificationView().findViewById(R.id.playPause)).getText().toString());
        send("player_pause");
        assertTrue(LessionsPlayer.getMediaPlayer().isPlaying());

        // Closing releases the MediaPlayer, removes every notification and stops the service
        // itself, and the screen then reads "Stopped".
        send("player_close");
        assertNull(LessionsPlayer.getMediaPlayer());
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(manager).size());
        assertTrue(shadowOf(player.get()).isStoppedBySelf());
        assertEquals("Stopped", text(activity, R.id.playPauseButton));
    }

    @Test
    public void nextGoesOnToTheFollowingLessonAndWrapsAfterTheLast() throws Exception {
        Lessons.saveAudio("s1-12");
        Lessons.saveAudio("s2-1-new");
        // "s1-12" is the last lesson, index 11, of the first series.
        player = Lessons.startPlayer(Lessons.playIntent("s1-12", "Lession 12", 0, 11));

        // From the notification: lesson 12 is followed by the next series' first lesson.
        send("play_lession_next_action");
        assertTrue(LessionsPlayer.isCurrentLesson(1, 0));
        assertTrue(LessionsPlayer.getMediaPlayer().isPlaying());
        assertEquals("Lession 1", ((TextView) notificationView().findViewById(R.id.title)).getText().toString());

        // From the lesson screen: after the last lesson of the last series it wraps and says so.
        Lessons.saveAudio("s04-e12");
        LessionActivity activity = openLesson(3, 11);
        // The screen's next button only asks for the service; its intent is delivered by hand with
        // start id 4.
        activity.findViewById(R.id.playNextButton).performClick();
        player.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 4);
        assertEquals("Đã nghe hết toàn bộ!", ShadowToast.getTextOfLatestToast());
        // After the wrap, playback is back on the first series.
        assertEquals(0, LessionsPlayer.currentSeriesIndex);
    }

    @Test
    public void playAllStartsTheNextLessonAtTheEnd() throws Exception {
        Lessons.saveAudio("s3-1");
        Lessons.saveAudio("s3-2");
        LessionActivity activity = openLesson(2, 0);
        // Turns play-all on.
        activity.findViewById(R.id.playMode).performClick();

        // 201000 ms passes the 200000 ms duration, so the end of the first lesson is reached.
        idle(201000);

        assertTrue(LessionsPlayer.isCurrentLesson(2, 1));
        assertTrue(LessionsPlayer.getMediaPlayer().isPlaying());
        assertEquals("Đang mở bài tiếp theo!", ShadowToast.getTextOfLatestToast());
        // Play-all is read through a static method, so it is switched back off before the next
        // test.
        activity.findViewById(R.id.playMode).performClick();
    }

    @Test
    public void theSeekBarACallAndTheVideoButton() throws Exception {
        Lessons.saveAudio("s1-1");
        LessionActivity activity = openLesson(0, 0);

        SeekBar seekBar = (SeekBar) activity.findViewById(R.id.progressAudio);
        // Calls the listener as a user drag to 120000 ms; after 10 ms the position must lie in
        // [120000, 121000).
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 120000, true);
        idle(10);
        int position = LessionsPlayer.getMediaPlayer().getCurrentPosition();
        assertTrue(position >= 120000 && position < 121000);

        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // A ringing call must pause playback, as CallStateListener does for any non-idle state.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, "5550100");
        assertFalse(LessionsPlayer.getMediaPlayer().isPlaying());

        activity.findViewById(R.id.videoAds).performClick();
        // The video button only shows a loading toast here.
        assertEquals("Loading.. ^_^", ShadowToast.getTextOfLatestToast());
    }
}
