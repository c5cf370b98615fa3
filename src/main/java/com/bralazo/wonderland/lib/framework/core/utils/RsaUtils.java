/*
 * Performs RSA with PKCS#1 v1.5 padding using a public key given as Base64 of an X.509 encoding.
 * Encryption takes a string and returns the ciphertext as uppercase hex; decryption takes hex and
 * returns the recovered bytes as hex too. Any failure prints the exception and yields an empty
 * string.
 */
package com.bralazo.wonderland.lib.framework.core.utils;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaUtils {

    /**
     * A single RSA block is processed, so input is bounded by the key size minus 11 padding bytes;
     * e.g. a 2048-bit key allows at most 256 - 11 = 245 bytes, and longer input throws inside
     * doFinal and yields an empty string.
     */
    private final static String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    /**
     * RSA公钥解密
     *
     * @param data
     *            加密数据，hex格式字符串
     * @param publicKey
     *            公钥, base64字符串
     * @return 解密结果的hex字符串，失败时为空字符串
     */
    public static String decryptByPublicKey(String data, String publicKey) {
        String result = "";
        try {
            PublicKey pubKey = getPublicKey(publicKey);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, pubKey);// 使用公钥初始化
            // 1. 把字符串转为二进制流
            byte[] binaryData = HexUtils.fromHex(data);
            // 2. 公钥解密
            byte[] decryptedData = cipher.doFinal(binaryData);
            // The result is hex of the plaintext bytes, so callers must decode it themselves.
            result = HexUtils.toHex(decryptedData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * RSA公钥加密
     *
     * @param data
     *            待加密字符串
     * @param publicKey
     *            公钥, base64字符串
     * @return 加密结果的hex字符串，失败时为空字符串
     */
    public static String encryptByPublicKey(String data, String publicKey) {
        String result = "";
        try {
            PublicKey pubKey = getPublicKey(publicKey);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, pubKey);// 使用公钥初始化
            // 1. 把字符串转为二进制流
            byte[] binaryData = data.getBytes();
            // 2. 加密二进制流
            byte[] encryptedData = cipher.doFinal(binaryData);
            result = HexUtils.toHex(encryptedData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取公钥
     *
     * @param publicKeyStr
     * @return
     * @throws NoSuchAlgorithmException
     * @throws InvalidKeySpecException
     */
    private static PublicKey getPublicKey(String publicKeyStr)
            throws NoSuchAlgorithmException, InvalidKeySpecException {
        byte[] keyBytes = Base64.decode(publicKeyStr, Base64.DEFAULT);
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        // These checked exceptions reach the callers' catch blocks.
        return keyFactory.generatePublic(keySpec);
    }
}
