/*
 * Encrypts and decrypts short strings with DES in CBC mode with PKCS5 padding, carrying the
 * ciphertext as Base64 text through Base64Coder. Both public methods use the same key literal and
 * the shared iv array, so decrypt reverses encrypt. Exceptions never leave either method: encrypt
 * returns "abc" when encryption throws, and decrypt returns "abc" when decryption throws.
 */
package com.cymemex.rec.util;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class DesCrypto {
    /**
     * CBC initialization vector shared by both directions. A DES block is 8 bytes, so the array
     * must stay exactly 8 long or cipher init throws.
     */
    private static byte[] iv = {1, 2, 3, 4, 5, 6, 7, 8};

    /**
     * Null or empty input returns "" without touching the cipher. Otherwise "abc" is set first, so
     * a thrown exception leaves that value as the result.
     */
    public static String encrypt(String pwd) {
        String returnStr = "";
        // 加密
        if (pwd != null && !"".equals(pwd)) {
            returnStr = "abc";
            try {
                returnStr = encryptWithKey(pwd, "12345678");
            } catch (Exception e) {}
        }
        return returnStr;
    }

    private static String encryptWithKey(String str, String key) throws InvalidAlgorithmParameterException, InvalidKeyException,
    NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        IvParameterSpec paramSpec = new IvParameterSpec(iv);
        // getBytes uses the platform default charset; the key bytes match between the two
        // directions only because both call it the same way.
        SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(), "DES");
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, paramSpec);
        return Base64Coder.encode(cipher.doFinal(str.getBytes()));

    }

    public static String decrypt(String pwd) {
        String returnStr = pwd;
        // 解密
        if (pwd != null && !"".equals(pwd)) {
            if (!returnStr.startsWith("http://") && !pwd.equals("0")) {
                try {
                    returnStr = decryptWithKey1(pwd, "12345678");
                } catch (Exception e) {
                    e.printStackTrace();
                    returnStr = "abc";
                }
            }
        } else {
            returnStr = "";
        }

        return returnStr;
    }

    private static String decryptWithKey1(String str, String key) throws InvalidAlgorithmParameterException,
    InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // 解密
        byte[] src = Base64Coder.decode(str);
        IvParameterSpec paramSpec2 = new IvParameterSpec(iv);
        SecretKeySpec skeySpec2 = new SecretKeySpec(key.getBytes(), "DES");
        Cipher cipher2 = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher2.init(Cipher.DECRYPT_MODE, skeySpec2, paramSpec2);
        byte[] retByte = cipher2.doFinal(src);
        // Decodes with the default charset, mirroring str.getBytes() in encryptWithKey.
        return new String(retByte);
    }

}
