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
    public static String encrypt(String entryt, String key) {
        String enStr = "";
        if (key == null)
            return enStr;

        try {
            SecretKeySpec keySpec = getKey(key);
            Cipher dcipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            dcipher.init(Cipher.ENCRYPT_MODE, keySpec, getIv(key));
            byte[] clearText = dcipher.doFinal(entryt.getBytes("utf-8"));
            enStr = HexUtils.toHex(clearText);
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
        byte[] arrBTmp = null;
        try {
            if (key == null)
                key = "";
            arrBTmp = HexUtils.fromHex(key);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return new SecretKeySpec(arrBTmp, "AES");
    }

}
