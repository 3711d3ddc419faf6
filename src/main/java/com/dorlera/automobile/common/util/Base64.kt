package com.dorlera.automobile.common.util

/**
 * Base64 without line breaks, in the form Base64Util calls.
 */
object Base64 {

    fun encodeBytes(source: ByteArray): String =
            android.util.Base64.encodeToString(source, android.util.Base64.NO_WRAP)

    fun decode(s: String): ByteArray = android.util.Base64.decode(s, android.util.Base64.DEFAULT)
}
