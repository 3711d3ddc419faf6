/*
 * Computes the MD5 digest of a string's UTF-8 bytes as hex text, in lower case or upper case.
 */
package com.dorlera.automobile.common.util

import java.security.MessageDigest

object DigestUtils {

    /**
     * MD5 摘要，返回十六进制字符串
     *
     * @param upperCase true 时返回大写字母
     */
    @JvmStatic
    fun digest(text: String, upperCase: Boolean): String {
        val bytes = MessageDigest.getInstance("MD5").digest(text.toByteArray(Charsets.UTF_8))
        // Each byte is masked to 0..255 and printed as two hex digits, so the result is 32
        // characters.
        val hex = bytes.joinToString("") { String.format("%02x", it.toInt() and 0xff) }
        return if (upperCase) hex.toUpperCase() else hex
    }
}
