/*
 * Checks for, deletes and times lesson audio, and digests the signing certificate. A series and
 * lesson index pair becomes an audio name through entry 0 of EpisodeScripts3.loadEntries, which is
 * then looked up as "<name>.mp3" in FileUtils.audioFolder.
 */
package com.calmerix.learnenglishbc.episodes;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import java.io.File;
import java.security.MessageDigest;
import java.util.Locale;

public final class AppUtils {

    public static boolean audioFileExists(int series, int lesson) {
        return FileUtils.isDownloaded(audioName(series, lesson));
    }

    /**
     * False when there was no file to delete.
     */
    public static boolean deleteAudioFile(int series, int lesson) {
        return new File(FileUtils.audioFolder, audioName(series, lesson) + ".mp3").delete();
    }

    private static String audioName(int series, int lesson) {
        // The lesson word is left empty because only entry 0, the audio name, is used.
        return EpisodeScripts3.loadEntries("", series, lesson).get(0);
    }

    /**
     * Milliseconds as "mm:ss", e.g. 65000 gives "01:05".
     */
    public static String formatTime(long millis) {
        // Division truncates and minutes are not capped: 65999 gives "01:05", and 3600000 gives
        // "60:00".
        long seconds = millis / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * Base64 of the SHA-1 of the app's signing certificate, or "" when it can't be read.
     */
    public static String getSignatureHash(Context context) {
        try {
            Signature[] signatures = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            MessageDigest digest = MessageDigest.getInstance("SHA");
            digest.update(signatures[0].toByteArray());
            return Base64.encodeToString(digest.digest(), Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }
}
