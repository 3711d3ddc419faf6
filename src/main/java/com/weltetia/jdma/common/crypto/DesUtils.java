/*
 * Encrypts UTF-8 text with DES in ECB mode with PKCS5 padding, then passes the cipher bytes to
 * ByteEncoder.encode to get a string result.
 */
package com.weltetia.jdma.common.crypto;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DesUtils {

    /**
     * Returns null on any failure, such as a null argument or a key shorter than the 8 bytes
     * DESKeySpec needs; the error is only printed.
     */
    public static final String encrypt(String data, String key) {
        try {
            return ByteEncoder.encode(DesUtils.encryptBytes(data.getBytes("utf-8"), key.getBytes("utf-8")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static byte[] encryptBytes(byte[] datasource, byte[] key) throws Exception {
        SecureRandom random = new SecureRandom();
        DESKeySpec desKey = new DESKeySpec(key);
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        SecretKey securekey = keyFactory.generateSecret(desKey);
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, securekey, random);
        // PKCS5 padding rounds up to the next multiple of 8, so 5 input bytes give 8 cipher bytes
        // and 8 give 16.
        return cipher.doFinal(datasource);
    }
}
