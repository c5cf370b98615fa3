/*
 * Stand-in for the crash SDK's common helpers (the maker's crash reporter is not served).
 */
package com.qualafen.crashreporter.utils;

import android.content.Context;

import java.io.File;
import java.security.MessageDigest;

public class CommonUtils {

    public static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(String.valueOf(text).getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** The folder of the block reports, made on first use. */
    public static String getBlockDirectory(Context context) {
        File dir = new File(context.getFilesDir(), "app/crash/block");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
