/*
 * Provides static helpers for hex and Base64 conversion, AES-CBC and RSA PKCS#1 encryption over
 * hex strings, and MD5 digests of files or text. The cipher and digest methods catch every
 * exception, print its stack trace and return an empty string instead of throwing. Hex output is
 * lower case, two characters per byte.
 */
package org.cocos2dx.javascript.utis;

import android.util.Base64;

import java.io.FileInputStream;
import java.io.IOException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptUtils {
  /**
   * The hex key is decoded and the same bytes serve as both key and IV, so the key must decode to
   * 16 bytes. Other lengths, or a null key, yield "". The message is encoded as UTF-8 and the
   * ciphertext is returned as hex.
   */
  public static String AESEncrypt(String mesg, String key) {
    String mesgCrypted = "";
    if (key != null) {
      try {
        byte[] rawKey = hexToBytes(key);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        IvParameterSpec iv = new IvParameterSpec(rawKey);
        SecretKeySpec skeySpec = new SecretKeySpec(rawKey, "AES");
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
        byte[] encrypted = cipher.doFinal(mesg.getBytes("utf-8"));
        return bytesToHex(encrypted);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    return mesgCrypted;
  }

  /**
   * pkString is a Base64 X.509 public key. PKCS#1 padding caps the message at the key size minus
   * 11 bytes, for example 245 bytes for a 2048-bit key; longer input yields "". The message uses
   * the platform default charset.
   */
  public static String RSAEncrypt(String mesg, String pkString) {
    String mesgCrypted = "";
    try {
      Cipher pkCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
      pkCipher.init(Cipher.ENCRYPT_MODE, loadPublicKey(pkString));
      byte[] mesgBytes = mesg.getBytes();
      byte[] cipherBytes = pkCipher.doFinal(mesgBytes);
      return bytesToHex(cipherBytes);
    } catch (Exception e) {
      e.printStackTrace();
    }

    return mesgCrypted;
  }

  /**
   * Takes hex ciphertext and returns the recovered bytes as hex, not as text.
   */
  public static String RSADecrypt(String mesg, String pkString) {
    String mesgDecrypted = "";
    try {
      Cipher pkCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
      pkCipher.init(Cipher.DECRYPT_MODE, loadPublicKey(pkString));
      byte[] cipherBytes = hexToBytes(mesg);
      byte[] mesgBytes = pkCipher.doFinal(cipherBytes);
      return bytesToHex(mesgBytes);
    } catch (Exception e) {
      e.printStackTrace();
    }

    return mesgDecrypted;
  }

  public static String Base64Encode(byte[] bytes) {
    return Base64.encodeToString(bytes, Base64.NO_WRAP);
  }

  public static byte[] Base64Decode(String mesg) {
    return Base64.decode(mesg, Base64.DEFAULT);
  }

  /**
   * Reads two characters per byte and ignores an odd trailing character; for example "0aFF" gives
   * {10, -1}, since 255 wraps to -1 when cast. A non-hex pair throws NumberFormatException.
   */
  private static byte[] hexToBytes(String mesg) {
    byte[] cipherBytes = new byte[mesg.length() / 2];

    for (int i = 0; i < cipherBytes.length; i++) {
      String subString = mesg.substring(i * 2, i * 2 + 2);
      cipherBytes[i] = (byte) Integer.parseInt(subString, 16);
    }

    return cipherBytes;
  }

  /**
   * Masking with 0xFF keeps negative bytes to two digits, so -1 becomes "ff", and single digits
   * are zero-padded, so 10 becomes "0a".
   */
  private static String bytesToHex(byte[] bytes) {
    StringBuilder sb = new StringBuilder(bytes.length * 2);

    for (byte b : bytes) {
      String hexString = Integer.toHexString(b & 0xFF);
      if (hexString.length() == 1) {
        hexString = "0" + hexString;
      }
      sb.append(hexString);
    }

    return sb.toString();
  }

  private static PublicKey loadPublicKey(String pkString) throws NoSuchAlgorithmException,
      InvalidKeySpecException {
    byte[] keyBytes = Base64Decode(pkString);
    X509EncodedKeySpec spec = new X509EncodedKeySpec(keyBytes);
    KeyFactory keyFactory = KeyFactory.getInstance("RSA");
    return keyFactory.generatePublic(spec);
  }

  /**
   * Streams the file in 4096-byte chunks and returns the 32-character hex digest, or "" if the
   * file cannot be opened or read; the stream is closed in finally either way.
   */
  public static String md5sum(String filename) {
    FileInputStream fis = null;
    byte[] buffer = new byte[4096];
    String md5Hex = "";


    try {
      fis = new FileInputStream(filename);
      MessageDigest md = MessageDigest.getInstance("MD5");
      int numRead = 0;
      while ((numRead = fis.read(buffer)) > 0) {
        md.update(buffer, 0, numRead);
      }

      md5Hex = bytesToHex(md.digest());
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (fis != null)
        try {
          fis.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
    }
    return md5Hex;
  }

  /**
   * Hashes the text's default-charset bytes, so the same text can hash differently on platforms
   * with different default charsets.
   */
  public static String MD5(String mesg) {
    String mesgMD5 = "";

    try {
      byte[] mesgBytes = mesg.getBytes();
      MessageDigest md5 = MessageDigest.getInstance("MD5");
      md5.update(mesgBytes);
      mesgMD5 = bytesToHex(md5.digest());
    } catch (Exception e) {
      e.printStackTrace();
    }

    return mesgMD5;
  }
}
