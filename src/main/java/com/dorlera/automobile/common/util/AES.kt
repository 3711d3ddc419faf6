/*
 * Keeps one shared object that makes random 16-character keys and encrypts or decrypts UTF-8 text
 * with AES in ECB mode with PKCS5 padding, carrying the ciphertext as Android Base64 text. A key
 * from generateKey works for both encrypt and decrypt, because its 16 ASCII characters give a
 * 16-byte AES key. Any exception from the cipher is printed and turned into an empty string, not
 * thrown.
 */
package com.dorlera.automobile.common.util

import java.security.SecureRandom

import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

object AES {

    /** Java callers write AES.Companion.x(), Kotlin callers AES.instance.x(). */
    @JvmField
    val Companion = this
    val instance get() = this

    private fun encodeBase64(bytes: ByteArray): String {
        return android.util.Base64.encodeToString(bytes, android.util.Base64.DEFAULT)
    }

    private fun decodeBase64(base64: String): ByteArray {
        return android.util.Base64.decode(base64, android.util.Base64.DEFAULT)
    }

    /**
     * 生成随机key
     */
    fun generateKey(): String {
        val secureRandom = SecureRandom()
        val bytes12 = ByteArray(12)
        secureRandom.nextBytes(bytes12)
        // Base64.DEFAULT turns the 12 bytes into 16 characters (12 / 3 * 4) plus a trailing
        // newline, so substring(0, 16) keeps exactly the random Base64 part.
        val key = encodeBase64(bytes12) + "ABckopKIKjkdLMGh"
        return key.substring(0, 16)
    }

    /**
     * 使用 AES
     * 加密
     *
     * @param key           加密key
     * @param encryptString 待加密的内容
     */
    fun encrypt(key: String, encryptString: String): String {
        val keySpec = SecretKeySpec(key.toByteArray(charset("UTF-8")), "AES")
        try {
            val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
            cipher.init(Cipher.ENCRYPT_MODE, keySpec)
            val encrypt = cipher.doFinal(encryptString.toByteArray(charset("UTF-8")))
            // DEFAULT output ends with a newline, which decodeBase64 accepts on the way back.
            return encodeBase64(encrypt)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Reached only when the cipher throws; even empty input encrypts to one padded block, so
        // an empty result here always means failure.
        return ""
    }

    /**
     * AES解密
     *
     * @param key             解密key
     * @param encryptedString 待解密内容
     */
    fun decrypt(key: String, encryptedString: String): String {
        val keySpec = SecretKeySpec(key.toByteArray(charset("UTF-8")), "AES")
        try {
            val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
            cipher.init(Cipher.DECRYPT_MODE, keySpec)
            val decrypt = cipher.doFinal(decodeBase64(encryptedString))
            // Decodes with the platform default charset, while encrypt encoded the plaintext
            // explicitly as UTF-8.
            return String(decrypt)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // An empty plaintext also decrypts to an empty string, so an empty result alone does not
        // prove failure.
        return ""
    }

}
