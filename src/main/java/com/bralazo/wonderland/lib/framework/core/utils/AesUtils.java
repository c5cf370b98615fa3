/*
 * Encrypts a UTF-8 string with AES/CBC/PKCS5Padding and returns the ciphertext as uppercase hex.
 * getKey and getIv each decode the same hex key string, so the key and the IV hold the same bytes.
 * Any failure is printed and yields an empty string.
 */
package com.bralazo.wonderland.lib.framework.core.utils;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加密
 */
public class AesUtils {
    /**
     * AES 加密
     */
    public static String encrypt(String content, String key) {
        String enStr = "";
        if (key == null)
            return enStr;

        try {
            SecretKeySpec keySpec = getKey(key);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // The IV must be 16 bytes, so only a 32-character hex key works; e.g. 64 hex chars
            // give a 32-byte AES key that is accepted but an IV that init rejects, leaving the
            // result empty.
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, getIv(key));
            byte[] encrypted = cipher.doFinal(content.getBytes("utf-8"));
            enStr = HexUtils.toHex(encrypted);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return enStr;
    }

    private static IvParameterSpec getIv(String key) {
        byte[] iv = null;
        try {
            if (key == null)
                key = "";
            iv = HexUtils.fromHex(key);// IV vector same to key
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return new IvParameterSpec(iv);
    }

    /**
     * 获取密钥
     */
    private static SecretKeySpec getKey(String key) {
        byte[] keyBytes = null;
        try {
            if (key == null)
                key = "";
            keyBytes = HexUtils.fromHex(key);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return new SecretKeySpec(keyBytes, "AES");
    }

}
