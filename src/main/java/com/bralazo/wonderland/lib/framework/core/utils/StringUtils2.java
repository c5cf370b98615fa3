package com.bralazo.wonderland.lib.framework.core.utils;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.util.Collection;
import java.util.Iterator;
import java.util.Locale;

/**
 * String helpers shared by every module.
 */
public class StringUtils2 {
    private static final String TAG = "StringUtils2";

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean isAnyEmpty(CharSequence... strs) {
        if (strs == null) {
            return true;
        }
        for (CharSequence str : strs) {
            if (isEmpty(str)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isEqual(CharSequence a, CharSequence b) {
        return TextUtils.equals(a, b);
    }

    public static boolean isEquals(CharSequence a, CharSequence b) {
        return TextUtils.equals(a, b);
    }

    public static boolean equals(CharSequence a, CharSequence b) {
        return TextUtils.equals(a, b);
    }

    public static String concat(String a, String b) {
        return (a == null ? "" : a) + (b == null ? "" : b);
    }

    public static String append(CharSequence text, CharSequence add) {
        return concat(text == null ? null : text.toString(), add == null ? null : add.toString());
    }

    /** Appends the suffix with a '_' between, unless the suffix is empty. */
    public static String appendSuffix(String str, String suffix) {
        if (isEmpty(suffix)) {
            return str;
        }
        return str + "_" + suffix;
    }

    public static int parseInt(String str) {
        return parseInt(str, 0);
    }

    public static int parseInt(String str, int defaultValue) {
        if (isEmpty(str)) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(str.trim());
        } catch (NumberFormatException e) {
            LogUtils2.warn(TAG, "parseInt failed: " + str);
            return defaultValue;
        }
    }

    public static int toIntOrDefault(String str, int defaultValue) {
        return parseInt(str, defaultValue);
    }

    /** Splits on the separator taken literally; an empty string gives an empty array. */
    public static String[] split(String str, String separator) {
        if (isEmpty(str)) {
            return new String[0];
        }
        return str.split(java.util.regex.Pattern.quote(separator));
    }

    public static String join(Collection<?> items) {
        return join(items, ",");
    }

    public static String join(Collection<?> items, String separator) {
        if (items == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        Iterator<?> it = items.iterator();
        while (it.hasNext()) {
            sb.append(it.next());
            if (it.hasNext()) {
                sb.append(separator);
            }
        }
        return sb.toString();
    }

    /** Lower-case hex MD5 of the text; empty on failure. */
    public static String md5(String str) {
        if (str == null) {
            return "";
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(String.format(Locale.US, "%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            LogUtils2.error(TAG, "md5 failed", e);
            return "";
        }
    }

    public static String encode(String str) {
        return md5(str);
    }

    /** A folder name that stands for the url: its MD5. */
    public static String toFolderName(String url) {
        return md5(url);
    }

    /** Time in milliseconds as "mm:ss", or "HH:mm:ss" from one hour on. */
    public static String formatTime(long millis) {
        long totalSeconds = Math.max(0, millis / 1000);
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    /** True when the text holds anything but Chinese characters, letters and digits. */
    public static boolean isInvalidText(String str) {
        if (str == null) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            boolean chinese = c >= '\u4e00' && c <= '\u9fa5';
            if (!chinese && !Character.isLetterOrDigit(c)) {
                return true;
            }
        }
        return false;
    }
}
