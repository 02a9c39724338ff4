package com.calmerix.learnenglishbc.episodes;

import com.calmerix.learnenglishbc.model.AudioInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

import org.json.JSONObject;

public final class LessonParser {

    /**
     * The "script" lines in time order; the keys are sorted as numbers. A null lesson or one
     * without a script gives an empty list.
     */
    public static ArrayList<AudioInfo> parseLessons(JSONObject lesson) {
        ArrayList<AudioInfo> lines = new ArrayList<AudioInfo>();
        JSONObject script = lesson == null ? null : lesson.optJSONObject("script");
        if (script == null) {
            return lines;
        }
        Iterator<String> keys = script.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // A key that isn't a whole number throws NumberFormatException; a non-text value
            // becomes its string form.
            lines.add(new AudioInfo(Long.parseLong(key), script.optString(key)));
        }
        // Numeric order matters: as text "100000" would sort before "35000".
        Collections.sort(lines, new Comparator<AudioInfo>() {
            @Override
            public int compare(AudioInfo a, AudioInfo b) {
                return a.timestamp < b.timestamp ? -1 : (a.timestamp == b.timestamp ? 0 : 1);
            }
        });
        return lines;
    }
}
