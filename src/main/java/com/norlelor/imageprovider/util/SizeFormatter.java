package com.norlelor.imageprovider.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;

import java.util.Arrays;

/**
 * Size, equality and resource helpers of the image loader.
 */
public class SizeFormatter {

    public static long toKilobytes(long bytes) {
        return bytes / 1024;
    }

    public static long toMegabytes(long bytes) {
        return bytes / (1024 * 1024);
    }

    public static String format(long bytes) {
        return String.valueOf(toMegabytes(bytes));
    }

    public static int getBitmapSize(Bitmap bitmap) {
        return bitmap == null ? 0 : bitmap.getAllocationByteCount();
    }

    /**
     * Purgeable (ashmem) bitmaps exist only before Lollipop.
     */
    public static boolean isAshmemSupported() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static boolean isEqual(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    public static int hashOf(Object... values) {
        return Arrays.hashCode(values);
    }

    /**
     * The name is a drawable's id in digits, or its resource name.
     */
    public static Drawable getDrawable(Context context, String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        int id = TextUtils.isDigitsOnly(name) ? Integer.parseInt(name)
                : context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        return context.getResources().getDrawable(id);
    }
}
