/*
 * Turns epoch-millisecond timestamps into text with a fresh SimpleDateFormat per call, either in
 * the fixed "yyyy-MM-dd HH:mm:ss" shape or with a caller-given pattern, in the device time zone.
 */
package com.dorlera.automobile.common.util

import java.text.SimpleDateFormat
import java.util.Locale

object TimeTools {


    /**
     * 格式化时间显示
     */
    fun formatCurrentTime(currentTime: Long): String {
        val oldFmt = SimpleDateFormat("", Locale.SIMPLIFIED_CHINESE)
        oldFmt.applyPattern("yyyy-MM-dd HH:mm:ss")
        val format = oldFmt.format(currentTime)
        return format
    }


    /**
     * 格式化时间
     */
    fun formatTime(currentTime: Long, formatstr : String): String {
        val newFmt = SimpleDateFormat(formatstr)
        val format = newFmt.format(currentTime)
        return format
    }

    
}
