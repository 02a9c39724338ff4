package com.calmerix.learnenglishbc.model;

/**
 * One script line: where it starts in the audio (ms) and its text.
 */
public class AudioInfo {
    /**
     * Milliseconds from the audio's start; LessonParser sorts lines by it.
     */
    public long timestamp;
    public String label;

    public AudioInfo(long timestamp, String label) {
        this.timestamp = timestamp;
        this.label = label;
    }
}
