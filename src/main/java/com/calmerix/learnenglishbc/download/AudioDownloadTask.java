/*
 * Downloads on the AsyncTask worker thread into "<audio name>.part" and renames it to ".mp3" only
 * after the whole body is written, so FileUtils.isDownloaded sees the audio only once it is
 * complete. Percentages go through publishProgress to onProgressUpdate on the main thread, which
 * drops repeats before the local broadcast. onPostExecute then broadcasts the result together with
 * LessionsPlayer's current series and lesson indexes, as read at that moment.
 */
package com.calmerix.learnenglishbc.download;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.content.LocalBroadcastManager;

import com.calmerix.learnenglishbc.episodes.FileUtils;
import com.calmerix.learnenglishbc.service.LessionsPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * execute(url, lesson title, audio name): downloads the lesson audio into
 * FileUtils.audioFolder/<audio name>.mp3, sends "dl_pg" local broadcasts with "progress" (0-100),
 * and at the end tells the player with "nt_nda_l" whether the audio is "ready".
 */
public class AudioDownloadTask extends AsyncTask<String, Integer, Boolean> {
    private final Context context;
    private String lessonTitle;
    private String audioName;
    /**
     * Starts at -1 so the first value, even 0, is always broadcast.
     */
    private int lastProgress = -1;

    /**
     * The download texts and the lesson's stored timetable entry come from the player; the lesson
     * screen shows the progress itself, from the "dl_pg" broadcasts.
     */
    public AudioDownloadTask(Context context, String title, String message, String cancelText, String local) {
        this.context = context;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        lessonTitle = params[1];
        audioName = params[2];
        File folder = new File(FileUtils.audioFolder);
        folder.mkdirs();
        File part = new File(folder, audioName + ".part");
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(params[0]).openConnection();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                // Returns before the part file is opened, so a non-200 reply leaves no file
                // behind.
                return false;
            }
            // This is -1 when the server sends no length, and then no progress is published at
            // all.
            long length = connection.getContentLength();
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(part);
            byte[] buffer = new byte[8192];
            long total = 0;
            int read;
            try {
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    total += read;
                    if (length > 0) {
                        // total is a long, so total * 100 cannot overflow; e.g. 20000 of 40000
                        // bytes gives 50.
                        publishProgress((int) (total * 100 / length));
                    }
                }
            } finally {
                // These closes run even when a write fails; that IOException then reaches the
                // catch below, which deletes the part file.
                out.close();
                in.close();
            }
            return part.renameTo(new File(folder, audioName + ".mp3"));
        } catch (IOException e) {
            part.delete();
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        // A large file maps many reads to the same percent, and only changes are broadcast.
        if (values[0] == lastProgress) {
            return;
        }
        lastProgress = values[0];
        Intent progress = new Intent("dl_pg");
        progress.putExtra("progress", lastProgress);
        LocalBroadcastManager.getInstance(context).sendBroadcast(progress);
    }

    @Override
    protected void onPostExecute(Boolean ready) {
        Intent done = new Intent("nt_nda_l");
        done.putExtra("ready", ready);
        done.putExtra("audioName", audioName);
        done.putExtra("lessionTitle", lessonTitle);
        done.putExtra("currentSeriIndex", LessionsPlayer.currentSeriesIndex);
        done.putExtra("currentLessionIndex", LessionsPlayer.currentLessonIndex);
        // Sent through the system rather than LocalBroadcastManager, so it reaches receivers
        // registered with a Context.
        context.sendBroadcast(done);
    }
}
