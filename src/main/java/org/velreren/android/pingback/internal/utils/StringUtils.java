/*
 * Small string helpers: an emptiness test that accepts null and also treats the text "null" as
 * empty, a null-to-empty conversion, and UTF-8 URL encoding and decoding that return the input
 * unchanged when it is empty or cannot be converted.
 */
package org.velreren.android.pingback.internal.utils;

import android.support.annotation.RestrictTo;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class StringUtils {

    private static final String NULL_STR = "null";

    private StringUtils() {
    }

    /**
     * For example, "NULL" and "Null" count as empty, while "nul" and " null" do not. The length
     * test means the case-insensitive compare only runs on four-character strings.
     */
    public static boolean isEmpty(String str) {
        return null == str
                || "".equals(str)
                || NULL_STR.equals(str)
                || str.length() == 4 && NULL_STR.equalsIgnoreCase(str);
    }

    public static String nonNullString(String str) {
        return null == str ? "" : str;
    }

    public static String urlEncode(String text) {
        if (!TextUtils.isEmpty(text)) {
            try {
                // URLEncoder uses form encoding, so a space becomes "+" rather than "%20".
                text = URLEncoder.encode(text, "utf-8");
            } catch (UnsupportedEncodingException ignored) {
            }
        }
        return text;
    }

    public static String urlDecode(String text) {
        if (!TextUtils.isEmpty(text)) {
            try {
                // A malformed escape such as a lone "%" throws IllegalArgumentException. It is
                // ignored, so the original text is returned.
                text = URLDecoder.decode(text, "utf-8");
            } catch (UnsupportedEncodingException | IllegalArgumentException ignored) {
            }
        }

        return text;
    }
}
