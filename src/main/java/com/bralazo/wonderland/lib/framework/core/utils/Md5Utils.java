/*
 * Computes a file's MD5 digest as 32 uppercase hex characters and compares it with an expected
 * value. getMd5 streams the file in 1 KB chunks so the whole file is never held in memory; any
 * failure, such as a missing file, yields null.
 */
package com.bralazo.wonderland.lib.framework.core.utils;

import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;

/**
 * 计算MD5
 */
public class Md5Utils {
    /**
     * 十六进制字符表
     */
    private static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

    /**
     * 校验md5
     *
     * @param filePath
     * @param checkMd5
     * @return
     */
    public static boolean checkMd5(String filePath, String checkMd5) {
        String fileMd5 = getMd5(filePath);
        // Case-insensitive since the digest is uppercase; a null digest or a null checkMd5 gives
        // false.
        return fileMd5 != null && fileMd5.equalsIgnoreCase(checkMd5);
    }

    /**
     * 计算MD5值
     *
     * @param filePath
     * @return
     */
    public static String getMd5(String filePath) {
        FileInputStream fis = null;
        String md5 = null;
        try {
            byte[] buf = new byte[1024];
            int len;
            fis = new FileInputStream(filePath);
            MessageDigest md = MessageDigest.getInstance("MD5");
            // read returns -1 at end of file, which ends the loop.
            while ((len = fis.read(buf)) > 0) {
                md.update(buf, 0, len);
            }
            md5 = toHex(md.digest());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The stream is closed in finally on success and failure alike.
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return md5;
    }

    /**
     * hex编码
     *
     * @param bytes
     * @return
     */
    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            // High nibble first: byte 0x3C gives "3" then "C".
            sb.append(HEX_DIGITS[(bytes[i] & 0xf0) >>> 4]);
            sb.append(HEX_DIGITS[bytes[i] & 0x0f]);
        }
        return sb.toString();
    }
}
