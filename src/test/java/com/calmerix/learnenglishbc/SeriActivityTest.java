/*
 * Robolectric tests of SeriActivity, the episode list for one series, opened with the series index
 * and title as extras. They check row titles, the saved mark and delete button for lessons whose
 * audio file exists, and the playing icon for the lesson the player service holds. They also check
 * the intent a row tap sends to LessionActivity and the confirm dialog around deleting saved
 * audio. Teardown stops any player a test started and deletes saved audio, so neither carries into
 * the next test.
 */
package com.calmerix.learnenglishbc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calmerix.learnenglishbc.episodes.EpisodeScripts3;
import com.calmerix.learnenglishbc.episodes.LessonParser;
import com.calmerix.learnenglishbc.model.AudioInfo;
import com.calmerix.learnenglishbc.service.LessionsPlayer;
import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SeriActivityTest {
    /**
     * Stays null unless a test starts the player, and stopPlayer accepts null.
     */
    private ServiceController<LessionsPlayer> player;

    @After
    public void tearDown() {
        Lessons.stopPlayer(player);
        Lessons.deleteSavedAudio();
    }

    private static SeriActivity open(int series, String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SeriActivity.class)
                .putExtra("index", series).putExtra("title", title);
        // setup drives the activity through create, start and resume, so the list is filled by the
        // time it returns.
        return Robolectric.buildActivity(SeriActivity.class, intent).setup().get();
    }

    private static ListView list(SeriActivity activity) {
        return (ListView) activity.findViewById(R.id.seri_list);
    }

    private static View row(SeriActivity activity, int position) {
        ListView list = list(activity);
        // Asks the adapter for a fresh view with no view to reuse, so each call reflects the
        // current file and player state.
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void episodeListShowsSavedAndPlayingLessons() throws Exception {
        // These names are the audio of series 2 lessons 4 and 6, shown at rows 3 and 5. Row 4
        // (lesson 5) has no file.
        Lessons.saveAudio("s2-4-new");
        Lessons.saveAudio("s2-6-new");
        Lessons.giveAudioDuration(60000);
        // Series index 1 and lesson index 5 are zero-based and match row 5, whose audio s2-6-new
        // is also saved.
        player = Lessons.startPlayer(Lessons.playIntent("s2-6-new", "Lession 6", 1, 5));

        SeriActivity activity = open(1, "Series 2");

        assertEquals("Series 2", activity.getTitle());
        ListAdapter adapter = list(activity).getAdapter();
        // Series 2 lists 12 lessons. The last row, at position 11, is titled "Lession 12", one
        // more than its position.
        assertEquals(12, adapter.getCount());
        assertEquals("Lession 12", text(row(activity, 11), R.id.app_title));
        // Row 3 is lesson 4, whose file was saved above, and it is not the playing lesson, so it
        // shows the saved mark but no playing icon.
        View saved = row(activity, 3);
        assertEquals(View.VISIBLE, saved.findViewById(R.id.savedIndicator).getVisibility());
        assertEquals("Saved", text(saved, R.id.savedIndicator));
        assertEquals(View.VISIBLE, saved.findViewById(R.id.deleteAudioBtn).getVisibility());
        assertEquals(View.GONE, saved.findViewById(R.id.playing_icon).getVisibility());
        View notSaved = row(activity, 4);
        assertEquals(View.GONE, notSaved.findViewById(R.id.savedIndicator).getVisibility());
        assertEquals(View.GONE, notSaved.findViewById(R.id.deleteAudioBtn).getVisibility());
        assertEquals(View.VISIBLE, row(activity, 5).findViewById(R.id.playing_icon).getVisibility());
    }

    @Test
    @Config(qualifiers = "vi")
    public void episodeTitlesFollowTheAppLanguage() {
        // Under the "vi" qualifier the row at position 2 is titled "Bài 3", so titles come from
        // localized resources.
        assertEquals("Bài 3", text(row(open(0, "Series 1"), 2), R.id.app_title));
    }

    @Test
    public void tappingARowOpensThatLesson() throws Exception {
        // Each pair holds a series index and the audio name expected for that series' fourth
        // lesson (row 3). The naming pattern differs per series, and indexes 3 and 5 both expect
        // "s04-e04".
        String[][] expected = {{"0", "s1-4"}, {"1", "s2-4-new"}, {"2", "s3-4"}, {"3", "s04-e04"}, {"5", "s04-e04"}};
        for (String[] lesson : expected) {
            int series = Integer.parseInt(lesson[0]);
            SeriActivity activity = open(series, "Series");
            row(activity, 3).performClick();

            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(LessionActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals("Lession 4", intent.getStringExtra("title"));
            assertEquals(lesson[1], intent.getStringExtra("audioName"));
            assertTrue(intent.getBooleanExtra("load_normal", false));
            assertEquals(series, intent.getIntExtra("currentSeriIndex", -1));
            assertEquals(3, intent.getIntExtra("currentLessionIndex", -1));
            // The "data" extra is lesson JSON. It is parsed and compared, by line count and first
            // label, with the third entry EpisodeScripts3 loads for the same series and lesson
            // index.
            ArrayList<AudioInfo> lines = LessonParser.parseLessons(new JSONObject(intent.getStringExtra("data")));
            ArrayList<AudioInfo> script = LessonParser.parseLessons(
                    new JSONObject(EpisodeScripts3.loadEntries("", series, 3).get(2)));
            assertEquals(script.size(), lines.size());
            assertEquals(script.get(0).label, lines.get(0).label);
        }
    }

    @Test
    public void deletingSavedAudioAsksFirst() throws Exception {
        // s1-3 is lesson 3 of series index 0, shown at row 2.
        File audio = Lessons.saveAudio("s1-3");
        SeriActivity activity = open(0, "Series 1");

        // Cancel keeps the file.
        row(activity, 2).findViewById(R.id.deleteAudioBtn).performClick();
        NiftyDialogBuilder dialog = (NiftyDialogBuilder) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // button2 closes the dialog without deleting the file.
        dialog.findViewById(com.gitonway.lee.niftymodaldialogeffects.lib.R.id.button2).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(audio.exists());

        // OK deletes it, and the row loses its saved mark.
        row(activity, 2).findViewById(R.id.deleteAudioBtn).performClick();
        dialog = (NiftyDialogBuilder) ShadowDialog.getLatestDialog();
        dialog.findViewById(com.gitonway.lee.niftymodaldialogeffects.lib.R.id.button1).performClick();
        // The idle lets work posted by the OK click finish before the file and the row are
        // checked.
        ShadowLooper.idleMainLooper();
        assertFalse(audio.exists());
        assertFalse(dialog.isShowing());
        // row() builds a new view, so this reflects the list's state after the deletion.
        assertEquals(View.GONE, row(activity, 2).findViewById(R.id.savedIndicator).getVisibility());

        // Nothing left to delete: the toast says so.
        Lessons.saveAudio("s1-3");
        row(activity, 2).findViewById(R.id.deleteAudioBtn).performClick();
        // The file exists when the delete button is tapped, so the dialog opens, but it is removed
        // before OK is pressed. The delete itself then fails, and the toast reports it.
        audio.delete();
        ((NiftyDialogBuilder) ShadowDialog.getLatestDialog())
                .findViewById(com.gitonway.lee.niftymodaldialogeffects.lib.R.id.button1).performClick();
        assertEquals("Delete failed..", ShadowToast.getTextOfLatestToast());
    }
}
