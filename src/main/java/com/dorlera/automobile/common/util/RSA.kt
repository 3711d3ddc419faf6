/*
 * Encrypts a UTF-8 string with an RSA public key given as Base64 X.509 data and returns the
 * ciphertext as single-line Base64.
 */
package com.dorlera.automobile.common.util

import android.util.Base64
import java.security.KeyFactory
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher

class RSA {
    companion object {
        /**
         * 使用公钥加密（RSA/ECB/PKCS1Padding），返回不换行的 Base64 字符串
         *
         * @param publicKey X.509 格式公钥的 Base64 字符串
         */
        fun encrypt(publicKey: String, data: String): String {
            val key = KeyFactory.getInstance("RSA")
                    .generatePublic(X509EncodedKeySpec(Base64.decode(publicKey, Base64.NO_WRAP)))
            val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
            cipher.init(Cipher.ENCRYPT_MODE, key)
            // PKCS#1 padding limits the input: a 1024-bit key takes at most 128 - 11 = 117 bytes,
            // and longer data makes doFinal throw.
            return Base64.encodeToString(cipher.doFinal(data.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)
        }
    }
}
