package com.dorlera.automobile.util

import android.os.Build
import android.view.View
import android.view.ViewGroup

/**
 * Toolbars sit under a translucent status bar (API 19+), so they are moved down by its height.
 */
private fun statusBarHeight(view: View): Int {
    if (Build.VERSION.SDK_INT < 19) return 0
    val id = view.resources.getIdentifier("status_bar_height", "dimen", "android")
    return if (id > 0) view.resources.getDimensionPixelSize(id) else 0
}

/**
 * Moves a view placed at the top of a screen below the status bar (top margin += its height).
 */
fun View.applyToolbarStyle() {
    val params = layoutParams as? ViewGroup.MarginLayoutParams ?: return
    params.topMargin += statusBarHeight(this)
    layoutParams = params
}

/**
 * Sets the toolbar to heightDp plus the status bar, with the status bar height as top padding.
 */
fun setToolbarHeight(toolbar: View, heightDp: Float) {
    val statusBar = statusBarHeight(toolbar)
    toolbar.layoutParams?.let {
        it.height = (heightDp * toolbar.resources.displayMetrics.density + 0.5f).toInt() + statusBar
        toolbar.layoutParams = it
    }
    toolbar.setPadding(toolbar.paddingLeft, statusBar, toolbar.paddingRight, toolbar.paddingBottom)
}

/**
 * Makes room for the status bar inside the toolbar (top padding).
 */
fun initToolbar(toolbar: View) {
    toolbar.setPadding(toolbar.paddingLeft, toolbar.paddingTop + statusBarHeight(toolbar),
            toolbar.paddingRight, toolbar.paddingBottom)
}
