package com.braletor.hdvideoeditor.ffmpeg;

/**
 * Cuts a value out of a line of ffmpeg output by the text on either side of it.
 */
public class SubStringBetween {

    /**
     * Returns the text between the first `before` and the next `after` following it, or "" when
     * either is missing.
     */
    public static String subStringBetween(String text, String before, String after) {
        int start = text.indexOf(before);
        if (start < 0) {
            return "";
        }
        start += before.length();
        int end = text.indexOf(after, start);
        if (end < 0) {
            return "";
        }
        return text.substring(start, end);
    }
}
