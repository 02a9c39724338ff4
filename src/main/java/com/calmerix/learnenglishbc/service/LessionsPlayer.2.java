package com.calmerix.learnenglishbc.service;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;
import com.calmerix.learnenglishbc.MyApplication;
import com.calmerix.learnenglishbc.R;
import com.calmerix.learnenglishbc.download.AudioDownloadTask;
import com.calmerix.learnenglishbc.episodes.CallStateListener;
import com.calmerix.learnenglishbc.episodes.EpisodeScripts;
import com.calmerix.learnenglishbc.episodes.EpisodeScripts3;
import com.calmerix.learnenglishbc.episodes.FileUtils;
import com.calmerix.learnenglishbc.episodes.StringKeys;
import com.calmerix.learnenglishbc.strings.DatabaseHelper;

import java.io.IOException;
import java.util.ArrayList;

public class LessionsPlayer extends Service {

    private static MediaPlayer mediaPlayer;
    private static SharedPreferences preferences;
    private static Notification notification;
     private PlayerReceiver receiver = new PlayerReceiver();
     public static int currentSeriesIndex, currentLessonIndex;

    private static LessionsPlayer instance;
    private static DatabaseHelper playerHelper;
    private static RemoteViews notificationViews;
    private String audioName, lessonTitle, lessonData;

    private NotificationManager notificationManager;

      private CallStateListener phoneListener;

    private final class PlayerReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            String audio, title;
            // Action "nt_nda_l" carries "ready". When false, no playback starts and a
            // download-failure toast is shown. When true, the lesson plays only if the audio name
            // is non-empty and not the literal text "null".
            if (intent != null && intent.getAction() != null && intent.getAction().equals("nt_nda_l")) {
                String audioName = intent.getStringExtra("audioName");
                String lessionTitle = intent.getStringExtra("lessionTitle");
                int currentSeriIndex = intent.getIntExtra("currentSeriIndex", 0);
                int currentLessionIndex = intent.getIntExtra("currentLessionIndex", 0);
                boolean ready = intent.getBooleanExtra("ready", false);
                if (ready) {
                    if (!TextUtils.isEmpty(audioName) && !audioName.equalsIgnoreCase("null")) {
                        playLesson(audioName, lessionTitle, currentSeriIndex, currentLessionIndex);
                    }
                } else {
                    Toast.makeText(context, "Tải âm thanh thất bại, thử lại sau", Toast.LENGTH_LONG).show();
                }
            } else if (intent != null && intent.getAction() != null && intent.getAction().equals("player_close")) {
                stopPlayback();
            } else if (intent != null && intent.getAction() != null && intent.getAction().equals("player_pause")) {
                togglePlayPause();
            }else if (intent != null && intent.getAction() != null && intent.getAction().equals("play_lession_next_action")) {
                // Pauses and resets the current player before playNext moves the indices on and
                // loads the following lesson.
                mediaPlayer.pause();
                resetPlayer();
                playNext();
            }else if (intent != null && intent.getAction() != null && intent.getAction().equals("audio_ready")) {
                title = intent.getStringExtra("lessionTitle");
                audio = intent.getStringExtra("audioName");
                if (!TextUtils.isEmpty(audio) && !audio.equalsIgnoreCase("null")) {
                    playLesson(audio, title, currentSeriesIndex, currentLessonIndex);
                }
        }
    }
    }

    /**
     * Flips playback and the button label together, so the notification's button always names the
     * action the next tap will take.
     */
    private void togglePlayPause() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                notificationViews.setTextViewText(R.id.playPause, "Play");
            } else {
                notificationViews.setTextViewText(R.id.playPause, "Pause");
                mediaPlayer.start();
            }
            // Re-posts the foreground notification under the same id 233223 so the changed
            // RemoteViews text is shown; the id matches every other startForeground call here.
            startForeground(233223, notification);
        }
    }

    /**
     * Does nothing when no player exists. Otherwise it releases the player and nulls the static
     * field, which makes isCurrentLesson false and getMediaPlayer return null. It then removes all
     * of this app's notifications and stops the service.
     */
    private void stopPlayback() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancelAll();
            stopSelf();
        }
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    /**
     * @return the mediaPlayer
     */
    public static MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    /**
     * Replaces the static player with a fresh one for the given path and records the series and
     * lesson indices. The previous player is stopped and released only if it is playing at that
     * moment. Setup exceptions are printed and swallowed, so the new player may be left without a
     * data source.
     */
    private void initMedia(String mediaName, int seriIndex, int lessonIndex) {
        Log.e("initMedia", "initMedia:" + mediaName);
        if (mediaPlayer != null) {
            try {
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                }
            } catch (IllegalStateException e) {
                if (mediaPlayer != null)
                    mediaPlayer.release();
            }
        }

        mediaPlayer = new MediaPlayer();

        try {
            mediaPlayer.setDataSource(instance, Uri.parse(mediaName));
            // Returning true marks the error as handled, so MediaPlayer does not go on to call the
            // completion listener after an error.
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    Log.e("LessionsPlayer", "onErrorListener");

                    return true;
                }
            });
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // A partial wake lock keeps the CPU running during playback with the screen off. It
            // needs the WAKE_LOCK permission.
            mediaPlayer.setWakeMode(instance, PowerManager.PARTIAL_WAKE_LOCK);

            currentSeriesIndex = seriIndex;
            currentLessonIndex = lessonIndex;

             // On natural completion, the next lesson starts only when the "play_all" preference
             // is set.
             mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    Log.e("LessionsPlayer", "onCompleteListener");
                    boolean playAll = isPlayAll();
                    if (playAll) {
                        playNext();
                        Toast.makeText(getContext(), "Đang mở bài tiếp theo!", Toast.LENGTH_LONG).show();
                    }
                }
            });
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Whether the given lesson is the one currently loaded in the player.
     */
    public static boolean isCurrentLesson(int seriIndex, int lessonIndex) {
        return currentLessonIndex == lessonIndex && seriIndex == currentSeriesIndex && mediaPlayer != null;
    }

    /**
     * Lesson indices run 0..11 within each series, and series run 0..3. For example, series 1
     * lesson 11 becomes series 2 lesson 0. Series 3 lesson 11 steps to series 4, which wraps the
     * series back to 0 and returns without playing anything, with the lesson index left at 0.
     */
    @SuppressLint("NewApi")
    public final void playNext() {
        if (currentLessonIndex < 11)
            currentLessonIndex++;
        else {
            currentLessonIndex = 0;
            currentSeriesIndex++;
        }
        if (currentSeriesIndex == 4) {
            currentSeriesIndex = 0;
            Toast.makeText(instance, "Đã nghe hết toàn bộ!", Toast.LENGTH_LONG).show();
            return;
        }
        // The entry list is read by position: 0 is the audio file name, 1 is the title, 2 is the
        // lesson data.
        ArrayList<String> items = EpisodeScripts3.loadEntries(playerHelper.getString(StringKeys.lessons, MyApplication.language.equalsIgnoreCase("vi")), currentSeriesIndex, currentLessonIndex);

        Intent newInt = new Intent("nt_nda_l");

        boolean vietnamese = MyApplication.language.equalsIgnoreCase("vi");
        // Audio missing on disk starts a download instead of playback. If no lesson text exists
        // for these indices, only a log line is written. In both cases no broadcast is sent from
        // this path.
        if (!(FileUtils.isDownloaded(items.get(0)))) {
             String local = EpisodeScripts.getLessonText(currentSeriesIndex, currentLessonIndex);
            if (TextUtils.isEmpty(local)) {
                logDataNotFound();
            } else {
                new AudioDownloadTask(instance, playerHelper.getString(StringKeys.downloadTitle, vietnamese), playerHelper.getString(StringKeys.downloadMessage, vietnamese), playerHelper.getString(StringKeys.downloadCancel, vietnamese), local)
                        .execute("http://media.example/uploader/learnenglishbbc/bigcity/" + items.get(0) + ".mp3", items.get(1),
                                items.get(0));

                newInt.putExtra("ready", false);
            }
        } else {
            newInt.putExtra("ready", true);

            initMedia(FileUtils.audioFolder + "/" + items.get(0) + ".mp3", currentSeriesIndex, currentLessonIndex);

            // The prepared listener must be set before prepareAsync. Playback starts only once
            // preparation finishes.
            getMediaPlayer().setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });

            getMediaPlayer().prepareAsync();

            audioName = items.get(0);
            lessonTitle = items.get(1);
            lessonData = items.get(2);
            buildNotification();

            newInt.putExtra("audioName", items.get(0));
            newInt.putExtra("lessionTitle", items.get(1));
            newInt.putExtra("currentSeriIndex", currentSeriesIndex);
            newInt.putExtra("currentLessionIndex", currentLessonIndex);
            newInt.putExtra("data", items.get(2));

            notificationViews.setTextViewText(R.id.title, items.get(1));
            notification.when = System.currentTimeMillis();

            // Notification priority is set only on API 17 and above.
            if (Build.VERSION.SDK_INT > 16) {
                notification.priority = Notification.PRIORITY_MAX;
            }
            // Promotes the service to the foreground with the refreshed notification, then tells
            // local receivers which lesson is now playing.
            instance.startForeground(233223, notification);

            LocalBroadcastManager.getInstance(instance).sendBroadcast(newInt);
        }

    }

    /**
     * Stores the requested indices first, so a later playNext continues from this lesson. Missing
     * audio is sent to a download task, with the same empty-text check as playNext.
     */
    @TargetApi(16)
    private void playLesson(final String audioName, final String lessionTitle, final int currentSeriIndex, final int currentLessionIndex) {
        currentSeriesIndex = currentSeriIndex;
        currentLessonIndex = currentLessionIndex;

        boolean vietnamese = MyApplication.language.equalsIgnoreCase("vi");
        if (!(FileUtils.isDownloaded(audioName))) {

            String local = EpisodeScripts.getLessonText(currentSeriIndex, currentLessionIndex);
            if (TextUtils.isEmpty(local)) {
                logDataNotFound();
            } else {
                new AudioDownloadTask(this, playerHelper.getString(StringKeys.downloadTitle, vietnamese), playerHelper.getString(StringKeys.downloadMessage, vietnamese), playerHelper.getString(StringKeys.downloadCancel, vietnamese), local)
                        .execute("http://media.example/uploader/learnenglishbbc/bigcity/" + audioName + ".mp3", lessionTitle,
                                audioName);
            }
        } else {
            try {
                initMedia(FileUtils.audioFolder + "/" + audioName + ".mp3", currentSeriIndex, currentLessionIndex);
                // Everything below runs only after this lesson is prepared and started. It
                // broadcasts "audio_ready" system-wide with "done" and "immediate" set, and shows
                // the notification with the title and a "Pause" label.
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                        Intent dataIntent = new Intent("audio_ready");
                        dataIntent.putExtra("done", true);
                        dataIntent.putExtra("immediate", true);
                        sendBroadcast(dataIntent);

                        buildNotification();

                        notificationViews.setTextViewText(R.id.title, lessionTitle);
                        notificationViews.setTextViewText(R.id.playPause, "Pause");
                        notification.when = System.currentTimeMillis();
                        if (Build.VERSION.SDK_INT > 16) {
                            notification.priority = Notification.PRIORITY_MAX;
                        }
                        startForeground(233223, notification);

                        // After preparation, the entry for the current static indices is looked up
                        // again. If its audio is on disk, the player is rebuilt from that entry
                        // and the details are sent on the "nt_nda_l" local broadcast.
                        ArrayList<String> items = EpisodeScripts3.loadEntries(playerHelper.getString(StringKeys.lessons, MyApplication.language
                                .equalsIgnoreCase("vi")), currentSeriesIndex, currentLessonIndex);

                        Intent newInt = new Intent("nt_nda_l");

                        boolean vietnamese = MyApplication.language.equalsIgnoreCase("vi");
                        if (!(FileUtils.isDownloaded(items.get(0)))) {

                            String local = EpisodeScripts.getLessonText(currentSeriIndex, currentLessionIndex);
                            if (TextUtils.isEmpty(local)) {
                                logDataNotFound();
                            } else {
                                new AudioDownloadTask(getContext(), playerHelper.getString(StringKeys.downloadTitle, vietnamese), playerHelper.getString(StringKeys.downloadMessage, vietnamese),
                                        playerHelper.getString(StringKeys.downloadCancel, vietnamese), local).execute(
                                        "http://media.example/uploader/learnenglishbbc/bigcity/" + items.get(0) + ".mp3", items.get(1),
                                        items.get(0));
                                newInt.putExtra("ready", false);
                            }
                        } else {
                            newInt.putExtra("ready", true);

                            // initMedia replaces the static player, so getMediaPlayer below
                            // returns the new instance rather than the one passed to onPrepared.
                            initMedia(FileUtils.audioFolder + "/" + items.get(0) + ".mp3", LessionsPlayer.currentSeriesIndex, LessionsPlayer.currentLessonIndex);

                            getMediaPlayer().setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                @Override
                                public void onPrepared(MediaPlayer mp) {
                                    mp.start();
                                }
                            });

                            getMediaPlayer().prepareAsync();

                            LessionsPlayer.this.audioName = items.get(0);
                            LessionsPlayer.this.lessonTitle = items.get(1);
                            LessionsPlayer.this.lessonData = items.get(2);
                            buildNotification();

                            newInt.putExtra("audioName", items.get(0));
                            newInt.putExtra("lessionTitle", items.get(1));
                            newInt.putExtra("currentSeriIndex", LessionsPlayer.currentSeriesIndex);
                            newInt.putExtra("currentLessionIndex", LessionsPlayer.currentLessonIndex);
                            newInt.putExtra("data", items.get(2));

                            notificationViews.setTextViewText(R.id.title, items.get(1));
                            notification.when = System.currentTimeMillis();

                            if (Build.VERSION.SDK_INT > 16) {
                                notification.priority = Notification.PRIORITY_MAX;
                            }

                            instance.startForeground(233223, notification);

                            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(newInt);

                        }

                    }
                });

                // Preparation is asynchronous, so the listener set above does the remaining work.
                mediaPlayer.prepareAsync();

            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Khi muốn phát hết cả bộ.
     */
    public static void setPlayAll(boolean playAll) {
        preferences.edit().putBoolean("play_all", playAll).commit();
    }

    public static boolean isPlayAll() {
        return preferences.getBoolean("play_all", false);
    }

    private static void logDataNotFound() {
        Log.i("Helper", "data not found..");
    }

    /**
     * @return the instance
     */
    public static Context getContext() {
        return instance;
    }

    @Override
    public void onDestroy() {
        Log.e("onDestroy", "onDestroy:" + "LessionsPlayer");
        // Unregisters the player receiver and stops the phone-state listener with LISTEN_NONE, so
        // neither outlives the service.
        unregisterReceiver(receiver);

        TelephonyManager telephonyManager = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE));
        telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
        super.onDestroy();
    }

}
