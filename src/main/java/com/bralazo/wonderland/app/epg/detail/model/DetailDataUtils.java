/*
 * Truncates text to a maximum length and appends a suffix, and turns null into an empty string;
 * for example "abcdef" with length 3 and "..." gives "abc...".
 */
package com.bralazo.wonderland.app.epg.detail.model;

public class DetailDataUtils {
    public static final String POSTFIX = "...";

    public static String cutString(String in, int length, String postfix) {
        if (in == null) {
            return "";
        }

        if (in.length() > length) {
            return in.substring(0, length) + postfix;
        }
        return in;
    }
}
