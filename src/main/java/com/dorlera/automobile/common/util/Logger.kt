/*
 * Thin wrappers over android.util.Log at info and debug level with a fixed default tag; a null
 * message is logged as "null".
 */
package com.dorlera.automobile.common.util

import android.util.Log

object Logger {
    private const val TAG = "automobile"

    @JvmStatic
    fun log(msg: String?) = log(TAG, msg)

    @JvmStatic
    fun log(tag: String, msg: String?) {
        Log.i(tag, msg ?: "null")
    }

    @JvmStatic
    fun debug(msg: String?) = debug(TAG, msg)

    @JvmStatic
    fun debug(tag: String, msg: String?) {
        Log.d(tag, msg ?: "null")
    }
}
