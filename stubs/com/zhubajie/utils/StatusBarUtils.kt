// Stand-in for the com.zhubajie.utils status-bar helpers (Kotlin top-level functions, StatusBarUtilsKt).
package com.zhubajie.utils

import android.app.Activity
import android.content.res.Resources
import android.os.Build
import android.view.View

/** The status bar height in pixels, from the framework's status_bar_height dimension. */
fun getStatusBarHeight(): Int {
    val resources = Resources.getSystem()
    val id = resources.getIdentifier("status_bar_height", "dimen", "android")
    return if (id > 0) resources.getDimensionPixelSize(id) else 0
}

/** Dark status-bar icons (for a light status bar) when darkMode is true, light icons otherwise. */
fun setStatusBarDarkMode(activity: Activity, darkMode: Boolean) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        val decorView = activity.window?.decorView ?: return
        decorView.systemUiVisibility = if (darkMode) {
            decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
    }
}

fun setLightStatusBar(activity: Activity) = setStatusBarDarkMode(activity, true)
