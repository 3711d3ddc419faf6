/*
 * Turns a serializable object into Base64 text and back, so it can be stored as a string.
 * objectToString writes the object with ObjectOutputStream and encodes the bytes through
 * encodeBytes. stringToObject reverses this with decodeToBytes and ObjectInputStream. Codec errors
 * are swallowed into null, and I/O or class errors are printed and turned into an empty string or
 * null.
 */
package com.dorlera.automobile.common.util

import android.text.TextUtils

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

class Base64Util {
    companion object {

        /** 序列化成base64字符串  */
        @JvmStatic
        fun objectToString(obj: Any): String {
            try {
                val baos = ByteArrayOutputStream()
                val oos = ObjectOutputStream(baos)
                oos.writeObject(obj)
                val serializeBytes = baos.toByteArray()
                // The !! turns a null from encodeBytes into a NullPointerException, which the
                // IOException handler below does not catch.
                return encodeBytes(serializeBytes)!!
            } catch (e: IOException) {
                e.printStackTrace()
                return ""
            }

        }

        /**
         * Null input gives null; any exception from the Base64 codec is ignored and also gives
         * null.
         */
        fun encodeBytes(source: ByteArray?): String? {
            if (source == null) {
                return null
            }
            var encoded: String? = null
            try {
                encoded = Base64.encodeBytes(source)
            } catch (ignore: Exception) {
            }

            return encoded
        }

        /**
         * Same contract as encodeBytes: null in, or a string the codec rejects, gives null out.
         */
        fun decodeToBytes(result: String?): ByteArray? {
            if (result == null) {
                return null
            }
            var decode: ByteArray? = null
            try {
                decode = Base64.decode(result)
            } catch (ignore: Exception) {
            }

            return decode
        }

        @JvmStatic
        fun stringToObject(str: String): Any? {
            var obj: Any? = null
            try {
                // An empty string skips decoding and falls through to return null.
                if (!TextUtils.isEmpty(str)) {
                    val buff = decodeToBytes(str)
                    // If the text cannot be decoded, the !! throws a NullPointerException, and
                    // neither catch clause below handles it.
                    val baos = ByteArrayInputStream(buff!!)
                    val ois = ObjectInputStream(baos)
                    obj = ois.readObject()
                    return obj
                }
            } catch (e: IOException) {
                e.printStackTrace()
            } catch (e: ClassNotFoundException) {
                e.printStackTrace()
            }

            return null
        }
    }
}
