package com.calmerix.learnenglishbc.episodes;

import android.util.Log;

import com.calmerix.learnenglishbc.MyApplication;

/*
 * Maps a zero-based season and lesson index to the lesson text stored in the app preferences.
 */
public final class EpisodeScripts {

    /**
     * Any seasonNumber other than 0, 1 or 2 (negative or above 3 included) falls to the season-4
     * keys, so it never fails on season. A lessonNumber outside 0..11 matches no case and returns
     * "" without reading preferences.
     */
    public static String getLessonText(int seasonNumber, int lessonNumber) {
        // Starts as "" so an unmatched lessonNumber returns an empty string rather than null.
        // Callers cannot tell that apart from a stored empty lesson or a missing key.
        String s = "";
        // season 1
        if (seasonNumber == 0) {
            // Keys are one-based while lessonNumber is zero-based: case 0 reads "s1-1", case 11
            // reads "s1-12".
            switch (lessonNumber) {
                case 0:
                    s = loadString("s1-1");
                    break;
                case 1:
                    s = loadString("s1-2");
                    break;
                case 2:
                    s = loadString("s1-3");
                    break;
                case 3:
                    s = loadString("s1-4");
                    break;
                case 4:
                    s = loadString("s1-5");
                    break;
                case 5:
                    s = loadString("s1-6");
                    break;
                case 6:
                    s = loadString("s1-7");
                    break;
                case 7:
                    s = loadString("s1-8");
                    break;
                case 8:
                    s = loadString("s1-9");
                    break;
                case 9:
                    s = loadString("s1-10");
                    break;
                case 10:
                    s = loadString("s1-11");
                    break;
                case 11:
                    s = loadString("s1-12");
                    break;
                default:
                    break;
            }
            // season 2
        } else if (seasonNumber == 1) {
            // Season-2 keys carry a "-new" suffix: lessonNumber 4 reads "s2-5-new". A value stored
            // under plain "s2-5" is not read here.
            switch (lessonNumber) {
                case 0:
                    s = loadString("s2-1-new");
                    break;
                case 1:
                    s = loadString("s2-2-new");
                    break;
                case 2:
                    s = loadString("s2-3-new");
                    break;
                case 3:
                    s = loadString("s2-4-new");
                    break;
                case 4:
                    s = loadString("s2-5-new");
                    break;
                case 5:
                    s = loadString("s2-6-new");
                    break;
                case 6:
                    s = loadString("s2-7-new");
                    break;
                case 7:
                    s = loadString("s2-8-new");
                    break;
                case 8:
                    s = loadString("s2-9-new");
                    break;
                case 9:
                    s = loadString("s2-10-new");
                    break;
                case 10:
                    s = loadString("s2-11-new");
                    break;
                case 11:
                    s = loadString("s2-12-new");
                    break;
                default:
                    break;
            }
            // season 3
        } else if (seasonNumber == 2) {
            switch (lessonNumber) {
                case 0:
                    s = loadString("s3-1");
                    break;
                case 1:
                    s = loadString("s3-2");
                    break;
                case 2:
                    s = loadString("s3-3");
                    break;
                case 3:
                    s = loadString("s3-4");
                    break;
                case 4:
                    s = loadString("s3-5");
                    break;
                case 5:
                    s = loadString("s3-6");
                    break;
                case 6:
                    s = loadString("s3-7");
                    break;
                case 7:
                    s = loadString("s3-8");
                    break;
                case 8:
                    s = loadString("s3-9");
                    break;
                case 9:
                    s = loadString("s3-10");
                    break;
                case 10:
                    s = loadString("s3-11");
                    break;
                case 11:
                    s = loadString("s3-12");
                    break;
                default:
                    break;
            }
            // any other index: season 4
        } else {
            // Season-4 keys are zero-padded with an "e" prefix: lessonNumber 0 reads "s04-e01" and
            // 11 reads "s04-e12", unlike the "sN-M" form used by the other seasons.
            switch (lessonNumber) {
                case 0:
                    s = loadString("s04-e01");
                    break;
                case 1:
                    s = loadString("s04-e02");
                    break;
                case 2:
                    s = loadString("s04-e03");
                    break;
                case 3:
                    s = loadString("s04-e04");
                    break;
                case 4:
                    s = loadString("s04-e05");
                    break;
                case 5:
                    s = loadString("s04-e06");
                    break;
                case 6:
                    s = loadString("s04-e07");
                    break;
                case 7:
                    s = loadString("s04-e08");
                    break;
                case 8:
                    s = loadString("s04-e09");
                    break;
                case 9:
                    s = loadString("s04-e10");
                    break;
                case 10:
                    s = loadString("s04-e11");
                    break;
                case 11:
                    s = loadString("s04-e12");
                    break;
                default:
                    break;
            }
        }

        // Logs the whole lesson text at info level on every call, prefixed with "Re" and tagged
        // "Util".
        Log.i("Util","Re"+s);

        return s;
    }
    /**
     * Reads from the shared preferences returned by MyApplication.getPreferences(). An absent key
     * yields "" instead of null.
     */
    private static String loadString(String name) {
        return MyApplication.getPreferences().getString(name, "");
    }

}
