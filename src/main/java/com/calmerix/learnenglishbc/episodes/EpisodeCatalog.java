package com.calmerix.learnenglishbc.episodes;

import com.fn.utils.core.model.ConfigItem;

import java.util.ArrayList;

/**
 * The twelve episodes of a series as list rows.
 */
public final class EpisodeCatalog {

    /**
     * Ids run on across series as in the scripts (series 1 episode 1 is 1, series 4 episode 1 is
     * 37); titles are the lesson word and the episode number, e.g. "Lession 3".
     */
    public static ArrayList<ConfigItem> loadEpisodes(String lessonWord, int series) {
        ArrayList<ConfigItem> episodes = new ArrayList<ConfigItem>(12);
        for (int n = 1; n <= 12; n++) {
            ConfigItem item = new ConfigItem();
            // series is 0-based: series 0 gives ids 1-12, series 3 gives 37-48.
            item.id = String.valueOf(series * 12 + n);
            item.title = lessonWord + " " + n;
            // Both language titles get the same text, so rows read alike in either language.
            item.titleVi = item.title;
            item.titleEn = item.title;
            episodes.add(item);
        }
        return episodes;
    }
}
