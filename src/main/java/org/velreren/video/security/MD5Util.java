package org.velreren.video.security;

import com.velreren.baselib.security.MD5Algorithm;

/**
 * MD5 and hex helpers of the device-id SDK.
 */
public class MD5Util {

    /** Lower-case hex MD5 of the text. */
    public static String toMd5(String content) {
        return MD5Algorithm.md5(content);
    }

    /** One value as lower-case hex, e.g. 10 gives "a". */
    public static String toHexString(int value) {
        return Integer.toHexString(value);
    }
}
