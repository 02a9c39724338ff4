/*
 * Locates downloaded lesson audio: a name counts as downloaded when "<name>.mp3" exists in
 * audioFolder, whatever its size.
 */
package com.calmerix.learnenglishbc.episodes;

import android.os.Environment;

import java.io.File;

public final class FileUtils {
    /**
     * Downloaded lesson audio lives here as <audio name>.mp3.
     */
    public static String audioFolder = Environment.getExternalStorageDirectory().getAbsolutePath() + "/LearnEnglishBC";

    public static boolean isDownloaded(String audioName) {
        return new File(audioFolder, audioName + ".mp3").exists();
    }
}
