/*
 * Turns a string into uppercase hex text and back. encrypt runs AES in CBC mode with PKCS5
 * padding, Base64-encodes the ciphertext with the URL-safe alphabet, then hex-encodes those Base64
 * bytes. decrypt undoes the three layers in reverse order. Both directions use the same fixed
 * constant as key and IV, so decrypt only recovers text that encrypt here produced. Failures are
 * printed and swallowed, and the caller gets an empty string instead of an exception.
 */
package com.alvelix.plugin.utility;

import android.util.Base64;

import java.security.InvalidParameterException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESUtil {

    /**
     * The 16 ASCII characters give 16 bytes, the size AES-128 needs for the key and CBC needs for
     * the IV; the decrypt check rejects anything shorter.
     */
    private static final String PASSWORD_ENC_SECRET = "AES_KEY_16_BYTES";

    public static String encrypt(String message) {
        byte[] s = new byte[0];
        try {
            s = encryptAndBase64Encode(message.getBytes(), PASSWORD_ENC_SECRET.getBytes(), PASSWORD_ENC_SECRET.getBytes(), "AES/CBC/PKCS5Padding");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null or empty message, or any cipher error, leaves s as the empty array, so the result
        // is an empty string.
        return bytes2HexString(s);
    }

    public static String decrypt(String hexMessage) {
        // Null, empty or odd-length hex makes this null, which the parameter check turns into an
        // exception, so decrypt returns an empty string.
        byte[] hexByte = hexString2Bytes(hexMessage);
        byte[] s = new byte[0];
        try {
            s = decryptBase64EncodeData(hexByte, PASSWORD_ENC_SECRET.getBytes(), PASSWORD_ENC_SECRET.getBytes(), "AES/CBC/PKCS5Padding");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new String(s);
    }

    private static byte[] encryptAndBase64Encode(byte[] content, byte[] encryptKey, byte[] encryptIV, String algorithm) throws Exception {
        if (null == content || 0 == content.length
                || null == encryptKey || 0 == encryptKey.length
                || null == encryptIV || 0 == encryptIV.length
                || null == algorithm || 0 == algorithm.length()) {
            throw new InvalidParameterException();
        }
        IvParameterSpec ivParameterSpec = new IvParameterSpec(encryptIV);
        SecretKeySpec secretKeySpec = new SecretKeySpec(encryptKey, "AES");
        Cipher cipher = Cipher.getInstance(algorithm);
        cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, ivParameterSpec);
        byte[] encodedBytes = cipher.doFinal(content);
        // URL_SAFE replaces '+' and '/' with '-' and '_'. Without NO_WRAP, Android's encoder also
        // inserts line breaks into long output, and those bytes are hex-encoded too.
        return Base64.encode(encodedBytes, Base64.URL_SAFE);
    }

    private static byte[] decryptBase64EncodeData(byte[] base64Encoded, byte[] encryptKey, byte[] encryptIV, String algorithm) throws Exception {
        if (null == base64Encoded || 0 == base64Encoded.length
                || null == encryptKey || 16 > encryptKey.length
                || null == encryptIV || 16 > encryptIV.length
                || null == algorithm || 0 == algorithm.length()) {
            throw new InvalidParameterException();
        }
        byte[] deEncoded = Base64.decode(base64Encoded, Base64.URL_SAFE);
        IvParameterSpec ivParameterSpec = new IvParameterSpec(encryptIV);
        SecretKeySpec secretKeySpec = new SecretKeySpec(encryptKey, "AES");
        Cipher cipher = Cipher.getInstance(algorithm);
        cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, ivParameterSpec);
        return cipher.doFinal(deEncoded);
    }

    public static String bytes2HexString(byte[] b) {
        String ret = "";
        for (int i = 0; i < b.length; i++) {
            // Masking with 0xFF stops sign extension, so byte -1 becomes 255 and prints as ff
            // rather than ffffffff; single digits are padded, so 10 gives 0A.
            String hex = Integer.toHexString(b[i] & 0xFF);
            if (hex.length() == 1) {
                hex = '0' + hex;
            }
            ret += hex.toUpperCase();
        }
        return ret;
    }

    private static byte charToByte(char c) {
        // Expects an uppercase hex digit and returns its value 0-15; any other character yields
        // -1.
        return (byte) "0123456789ABCDEF".indexOf(c);
    }

    public static byte[] hexString2Bytes(String hexstring) {
        if (hexstring == null || hexstring.equals("")) {
            return null;
        } else if (hexstring.length() % 2 != 0) {
            return null;
        } else {
            hexstring = hexstring.toUpperCase();
            int len = hexstring.length() / 2;
            byte[] d = new byte[len];
            char[] hexChars = hexstring.toCharArray();
            for (int i = 0; i < len; i++) {
                int pos = i * 2;
                // The first character gives the high nibble and the second the low one, so "1F"
                // gives 1<<4 | 15 = 31.
                d[i] = (byte) ((charToByte(hexChars[pos]) << 4) | charToByte(hexChars[pos + 1]));
            }
            return d;
        }
    }

}
