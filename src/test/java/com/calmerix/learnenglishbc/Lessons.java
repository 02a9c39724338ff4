/*
 * Shared Robolectric helpers for the lesson tests. They create and remove empty audio files in the
 * app's audio folder and tell the shadow media player what duration to report. They also build the
 * player service, start it with the same play intent the screens send, and close it.
 * SeriActivityTest saves files and sets the duration before it calls startPlayer, and it pairs
 * startPlayer with stopPlayer and deleteSavedAudio in teardown so that no player or file carries
 * into the next test.
 */
package com.calmerix.learnenglishbc;

import android.content.Intent;

import com.calmerix.learnenglishbc.episodes.FileUtils;
import com.calmerix.learnenglishbc.service.LessionsPlayer;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Test helpers: saved lesson audio, and the player service started the way the screens start it. */
final class Lessons {

    /**
     * The file is empty, and only its name (audioName plus ".mp3" in FileUtils.audioFolder) marks
     * the lesson as saved. mkdirs creates the folder on first use, and createNewFile leaves an
     * existing file as it is.
     */
    static File saveAudio(String audioName) throws Exception {
        File audio = new File(FileUtils.audioFolder, audioName + ".mp3");
        audio.getParentFile().mkdirs();
        audio.createNewFile();
        return audio;
    }

    static void deleteSavedAudio() {
        // listFiles returns null when the folder was never created, and the loop condition covers
        // that case.
        File[] files = new File(FileUtils.audioFolder).listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            files[i].delete();
        }
    }

    /** Robolectric plays nothing; like the host, it is told each audio's duration. */
    static void giveAudioDuration(int millis) {
        // The provider ignores the source, so every audio prepared afterwards reports the same
        // duration, for example 60000 ms for one minute. The 0 is the preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(millis, 0));
    }

    /**
     * series and lesson are zero-based indexes, so series 1 and lesson 5 mean the sixth lesson of
     * the second series.
     */
    static Intent playIntent(String audioName, String title, int series, int lesson) {
        return new Intent(RuntimeEnvironment.getApplication(), LessionsPlayer.class)
                .setAction("play_lession_action")
                .putExtra("audioName", audioName)
                .putExtra("title", title)
                .putExtra("currentSeriIndex", series)
                .putExtra("currentLessionIndex", lesson);
    }

    static ServiceController<LessionsPlayer> startPlayer(Intent intent) {
        // create runs first, then one start command with flags 0 and start id 1. Idling the main
        // looper for 100 ms lets work posted by the service run before the test inspects it.
        ServiceController<LessionsPlayer> player = Robolectric.buildService(LessionsPlayer.class, intent)
                .create().startCommand(0, 1);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return player;
    }

    /** Stops and forgets the process-wide player, as its close button does. */
    static void stopPlayer(ServiceController<LessionsPlayer> player) {
        // Tests that never started a player pass null here.
        if (player != null) {
            // The close intent is delivered through startCommand with a new start id before
            // destroy, so the service handles it as a command before it is torn down.
            player.withIntent(new Intent("player_close")).startCommand(0, 9);
            player.destroy();
        }
    }
}
