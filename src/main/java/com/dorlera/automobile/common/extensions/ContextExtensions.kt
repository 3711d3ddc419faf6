/*
 * Resolves a color resource id to its color value through ContextCompat, both as an extension and
 * as a plain function for Java.
 */
package com.dorlera.automobile.common.extensions

import android.content.Context
import android.support.annotation.ColorRes
import android.support.v4.content.ContextCompat

fun Context.getContextColor(@ColorRes resId: Int): Int = ContextCompat.getColor(this, resId)

@JvmName("getColorOf")
fun getContextColor(context: Context, @ColorRes resId: Int): Int = context.getContextColor(resId)
