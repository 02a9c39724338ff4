/*
 * Checks the data helpers without the player: localized texts from the seeded table, lesson
 * entries and their parsed script order, the timetable entry kept in default shared preferences,
 * and audio files under FileUtils.audioFolder.
 */
package com.calmerix.learnenglishbc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.calmerix.learnenglishbc.episodes.AppUtils;
import com.calmerix.learnenglishbc.episodes.EpisodeScripts;
import com.calmerix.learnenglishbc.episodes.EpisodeScripts3;
import com.calmerix.learnenglishbc.episodes.FileUtils;
import com.calmerix.learnenglishbc.episodes.LessonParser;
import com.calmerix.learnenglishbc.episodes.StringKeys;
import com.calmerix.learnenglishbc.model.AudioInfo;
import com.calmerix.learnenglishbc.strings.DatabaseHelper;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LessonDataTest {

    @Test
    public void localizedTextsComeFromTheSeededTable() {
        DatabaseHelper texts = new DatabaseHelper(RuntimeEnvironment.getApplication());
        // true picks the Vietnamese text and false the English one.
        assertEquals("Bài", texts.getText(StringKeys.LESSON, true));
        assertEquals("Lession", texts.getText(StringKeys.LESSON, false));
        assertEquals("Tải âm thanh", texts.getText(StringKeys.downloadTitle, true));
        assertEquals("Cancel", texts.getText(StringKeys.downloadCancel, false));
        assertEquals("", texts.getText("no_such_key", false));
    }

    @Test
    public void lessonScriptLinesComeInTimeOrder() throws Exception {
        // Indexes are zero-based: series 1, lesson 2 is the third lesson of the second series, so
        // the title is "Lession 3" and the audio name is "s2-3-new".
        ArrayList<String> entries = EpisodeScripts3.loadEntries("Lession", 1, 2);
        assertEquals("s2-3-new", entries.get(0));
        assertEquals("Lession 3", entries.get(1));
        // Entry 2 is the lesson JSON that LessonParser reads.
        ArrayList<AudioInfo> lines = LessonParser.parseLessons(new JSONObject(entries.get(2)));
        assertTrue(lines.size() > 10);
        for (int i = 1; i < lines.size(); i++) {
            assertTrue(lines.get(i - 1).timestamp <= lines.get(i).timestamp);
        }

        // The first lesson's entry has only a "script"; 35000 must come before 100000.
        lines = LessonParser.parseLessons(new JSONObject(EpisodeScripts3.loadEntries("", 0, 0).get(2)));
        // Sorting the keys as strings would put "100000" before "35000"; numeric sorting keeps
        // 35000 first.
        assertTrue(indexOf(lines, 35000) < indexOf(lines, 100000));
        assertEquals(0, LessonParser.parseLessons(null).size());
        assertEquals(0, LessonParser.parseLessons(new JSONObject("{\"title\":\"x\"}")).size());
    }

    @Test
    public void lessonTextIsTheStoredTimetableEntry() {
        assertEquals("", EpisodeScripts.getLessonText(3, 4));
        // Before anything is stored the text is "". Series 3, lesson 4 reads the key "s04-e05",
        // which is one-based and zero-padded.
        MyApplication.getPreferences().edit().putString("s04-e05", "1700000000000").apply();
        assertEquals("1700000000000", EpisodeScripts.getLessonText(3, 4));
        // Series index 9 is expected to read the same key as series index 3.
        assertEquals("1700000000000", EpisodeScripts.getLessonText(9, 4));
    }

    @Test
    public void savedAudioIsFoundAndDeleted() throws Exception {
        // "s3-7" is the audio name expected for series 2, lesson 6.
        File audio = new File(FileUtils.audioFolder, "s3-7.mp3");
        audio.getParentFile().mkdirs();
        // This fails if the file is left over from an earlier run.
        assertTrue(audio.createNewFile());
        assertTrue(AppUtils.audioFileExists(2, 6));
        assertFalse(AppUtils.audioFileExists(2, 7));
        assertTrue(AppUtils.deleteAudioFile(2, 6));
        assertFalse(audio.exists());
        // The second delete has no file to remove.
        assertFalse(AppUtils.deleteAudioFile(2, 6));
        assertEquals("01:05", AppUtils.formatTime(65000));
    }

    private static int indexOf(ArrayList<AudioInfo> lines, long timestamp) {
        for (int i = 0; i < lines.size(); i++) {
            if (lines.get(i).timestamp == timestamp) {
                return i;
            }
        }
        return -1;
    }
}
