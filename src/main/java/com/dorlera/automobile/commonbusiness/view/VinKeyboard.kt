/*
 * Passes each key code from handleKey unchanged to the one registered listener. interceptKey
 * returns false for every code, and defaultLayoutId gives the VIN keyboard XML resource to pass as
 * xmlLayoutId.
 */
package com.dorlera.automobile.commonbusiness.view

import android.content.Context
import com.dorlera.automobile.common.base.BaseKeyboard

class VinKeyboard(context: Context, xmlLayoutId: Int) : BaseKeyboard(context, xmlLayoutId) {
    companion object {
        fun defaultLayoutId() = com.dorlera.automobile.commonbusiness.R.xml.vin_keyboard
    }

    private var keyClickListener: OnKeyClickListener? = null

    fun setOnKeyClickListener(onKeyClickListener: OnKeyClickListener) {
        this.keyClickListener = onKeyClickListener
    }

    interface OnKeyClickListener {
        fun onKeyClick(primaryCode: Int)
    }

    override fun interceptKey(primaryCode: Int): Boolean {
        return false
    }

    override fun handleKey(primaryCode: Int) {
        keyClickListener?.onKeyClick(primaryCode)
    }
}
