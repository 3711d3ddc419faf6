package com.dorlera.automobile.common.base

import android.content.Context
import android.graphics.drawable.Drawable
import android.inputmethodservice.Keyboard
import android.inputmethodservice.KeyboardView

/**
 * Base class for custom soft keyboards.
 * Handles common key actions and allows for easy extension.
 */
abstract class BaseKeyboard(
    private val context: Context,
    resId: Int
) : Keyboard(context, resId), KeyboardView.OnKeyboardActionListener {

    /**
     * Optional KeyStyle interface for customizing key appearance.
     */
    interface KeyStyle {
        fun getTextSize(key: Key): Float?
        fun getTextColor(key: Key): Int?
        fun getKeyIcon(key: Key): Drawable?
        fun getKeyLabel(key: Key): CharSequence?
    }

    /**
     * Default style provider.
     */
    class DefaultKeyStyle : KeyStyle {
        override fun getTextSize(key: Key): Float? = null
        override fun getTextColor(key: Key): Int? = null
        /**
         * The default style keeps each key's own preview icon and label, and supplies no text size
         * or colour override.
         */
        override fun getKeyIcon(key: Key): Drawable? = key.iconPreview
        override fun getKeyLabel(key: Key): CharSequence? = key.label
    }

    /**
     * Stays null until setKeyStyle is called, so getKeyStyle can return null rather than a
     * DefaultKeyStyle.
     */
    var keyStyle: KeyStyle? = null

    @JvmName("currentKeyStyle")
    fun getKeyStyle(): KeyStyle? = keyStyle
    @JvmName("assignKeyStyle")
    fun setKeyStyle(keyStyle: KeyStyle) {
        this.keyStyle = keyStyle
    }

    /**
     * Called before key is handled. Return true to intercept and skip handler.
     */
    abstract fun interceptKey(primaryCode: Int): Boolean

    /**
     * Handle key logic. Called only if interceptKey returns false.
     */
    abstract fun handleKey(primaryCode: Int)

    /**
     * Every key code goes through interceptKey first; when it returns true, handleKey is skipped
     * for that key. keyCodes is not used.
     */
    override fun onKey(primaryCode: Int, keyCodes: IntArray?) {
        if (interceptKey(primaryCode)) return
        handleKey(primaryCode)
    }

    /**
     * Press, release, text and swipe events do nothing here; subclasses override only the ones
     * they need.
     */
    override fun onPress(primaryCode: Int) {}

    override fun onRelease(primaryCode: Int) {}

    override fun onText(text: CharSequence?) {}

    override fun swipeUp() {}
    override fun swipeDown() {}
    override fun swipeLeft() {}
    override fun swipeRight() {}
}
