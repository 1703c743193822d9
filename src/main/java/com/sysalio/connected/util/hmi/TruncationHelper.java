package com.sysalio.connected.util.hmi;

/**
 * Shortens texts for the car's display.
 */
public final class TruncationHelper {

    private TruncationHelper() {
    }

    /**
     * Returns a text longer than maxLength cut at its last blank between minLength and maxLength
     * (or at maxLength when there is none); a shorter text as it is.
     */
    public static String truncate(String text, int minLength, int maxLength) {
        if (text.length() <= maxLength) {
            return text;
        }
        int cut = text.lastIndexOf(' ', maxLength);
        return text.substring(0, cut >= minLength ? cut : maxLength);
    }
}
