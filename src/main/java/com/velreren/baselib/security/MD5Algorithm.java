/*
 * Computes MD5 digests of UTF-8 strings and of file contents and renders them as lowercase hex
 * through byteArrayToHex. Errors are swallowed: the string form then returns its input unchanged,
 * and the file form returns an empty string.
 */
package com.velreren.baselib.security;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.velreren.basecore.io.FileUtils;

public class MD5Algorithm {

    private MD5Algorithm() {
        throw new IllegalStateException("Utility class");
    }

    public static String md5(String data) {
        return md5(data, true);
    }

    public static String md5(String input, boolean isLowerCase) {
        String md5Result = input;
        try {
            // Null or empty input skips hashing and is returned as it is.
            if (!TextUtils.isEmpty(input)) {
                final MessageDigest md5 = MessageDigest.getInstance("MD5");
                md5.reset();
                md5.update(input.getBytes("UTF-8"));
                byte[] resultByte = md5.digest();
                md5Result = byteArrayToHex(resultByte);
                if (!isLowerCase) {
                    // byteArrayToHex gives lowercase, so conversion happens only when uppercase is
                    // requested.
                    return md5Result.toUpperCase();
                }
            }
        } catch (NoSuchAlgorithmException e) {
        } catch (UnsupportedEncodingException e) {
        }
        return md5Result;
    }

    public static String md5(File file) {
        FileInputStream fis = null;
        DigestInputStream dis = null;

        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            fis = new FileInputStream(file);
            dis = new DigestInputStream(fis, md);

            byte[] buffer = new byte[16384];
            while (dis.read(buffer) > 0) ;
            byte[] digestBytes = md.digest();
            return byteArrayToHex(digestBytes);
        } catch (NoSuchAlgorithmException e) {
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        } finally {
            FileUtils.silentlyCloseCloseable(dis);
            FileUtils.silentlyCloseCloseable(fis);
        }
        return "";
    }

    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e',
            'f'};

    /**
     * 将byte数组转化为hex string
     */
    public static String byteArrayToHex(byte[] byteArray) {
        StringBuilder strBuilder = new StringBuilder();
        for (byte b : byteArray) {
            // Each byte gives two characters, high nibble first, and the 0x0f mask removes sign
            // extension: byte -1 (0xff) yields "ff". The output is twice the input length, so an
            // MD5 digest gives 32 characters.
            strBuilder.append(HEX_DIGITS[(b >> 4) & 0x0f]).append(HEX_DIGITS[b & 0x0f]);
        }
        return strBuilder.toString();
    }
}
