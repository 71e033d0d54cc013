package com.cms.common.util;

/**
 * Small string helpers for screen text.
 */
public class StringHelper {

    /** Removes trailing whitespace, e.g. "abc  " gives "abc". */
    public static String rtrim(String s) {
        // A null string throws NullPointerException.
        int end = s.length();
        while (end > 0 && Character.isWhitespace(s.charAt(end - 1))) {
            end--;
        }
        return s.substring(0, end);
    }

    /**
     * Shortens a label to at most maxLength characters. A longer text is cut at the last space
     * that leaves room for "...", or hard when it has no such space, and "..." is appended, e.g.
     * ("Display customer details", 18) gives "Display customer...".
     */
    public static String trimNicely(String s, int maxLength) {
        if (s.length() <= maxLength) {
            return s;
        }
        // maxLength is expected to be at least 3; room is the length left for text before "...".
        int room = maxLength - 3;
        // E.g. ("Open sales order list", 12): room is 9, the last space at or before 9 is at 4,
        // which gives "Open...".
        int cut = s.lastIndexOf(' ', room);
        // A cut at 0 (a leading space only) counts as no space.
        if (cut <= 0) {
            cut = room;
        }
        return rtrim(s.substring(0, cut)) + "...";
    }
}
