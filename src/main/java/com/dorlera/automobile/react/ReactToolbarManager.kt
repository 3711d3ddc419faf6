/*
 * Exposes AppToolbar to JavaScript as the native component RCTToolbar, and React Native calls the
 * setters when the title or showRightBtn props arrive. A null or empty title, or a null
 * showRightBtn, leaves the toolbar unchanged, so clearing a prop does not reset it.
 */
package com.dorlera.automobile.react

import com.facebook.react.uimanager.SimpleViewManager
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.annotations.ReactProp
import com.dorlera.automobile.view.AppToolbar

class ReactToolbarManager : SimpleViewManager<AppToolbar>() {

    private val REACT_CLASS = "RCTToolbar"

    override fun getName(): String {
        return REACT_CLASS
    }

    override fun createViewInstance(reactContext: ThemedReactContext): AppToolbar {
        return AppToolbar(reactContext)
    }

    @ReactProp(name = "title")
    fun setTitle(appToolbar: AppToolbar, title: String?) {
        if (!title.isNullOrEmpty()) {
            appToolbar.setTitle(title)
        }
    }

    @ReactProp(name = "showRightBtn")
    fun setShowRightBtn(appToolbar: AppToolbar, show: Boolean?) {
        if (show != null) {
            appToolbar.setRightBtnVisible(show)
        }
    }
}
