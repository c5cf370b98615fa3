package org.velreren.video.security;

import android.text.TextUtils;

import com.velreren.baselib.security.MD5Algorithm;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES for the device-id files and settings: the same text always gives the same hex cipher text,
 * so an id derived from it stays stable. "" where the input is empty or can't be decrypted.
 */
public class AESUtil {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final String KEY = "device.idv3.store";
    private static final String LEGACY_KEY = "device.ids.legacy";

    public static String encryptData(String content) {
        return encrypt(content, KEY);
    }

    public static String decryptData(String content) {
        return decrypt(content, KEY);
    }

    public static String encryptLegacy(String content) {
        return encrypt(content, LEGACY_KEY);
    }

    public static String decryptLegacy(String content) {
        return decrypt(content, LEGACY_KEY);
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        byte[] raw = MD5Algorithm.md5(key).substring(0, 16).getBytes(UTF8);
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(raw, "AES"));
        return cipher;
    }

    private static String encrypt(String content, String key) {
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        try {
            return MD5Algorithm.byteArrayToHex(cipher(Cipher.ENCRYPT_MODE, key).doFinal(content.getBytes(UTF8)));
        } catch (Exception e) {
            return "";
        }
    }

    private static String decrypt(String content, String key) {
        if (TextUtils.isEmpty(content) || content.length() % 2 != 0) {
            return "";
        }
        try {
            byte[] data = new byte[content.length() / 2];
            for (int i = 0; i < data.length; i++) {
                data[i] = (byte) Integer.parseInt(content.substring(2 * i, 2 * i + 2), 16);
            }
            return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(data), UTF8);
        } catch (Exception e) {
            return "";
        }
    }
}
