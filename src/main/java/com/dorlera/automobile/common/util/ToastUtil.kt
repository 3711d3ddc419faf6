/*
 * Keeps one shared Toast in the companion: the first call builds it from the application context
 * so no activity is held, and later calls only swap its text before showing it again.
 */
package com.dorlera.automobile.common.util

import android.annotation.SuppressLint
import android.content.Context
import android.widget.Toast

class ToastUtil {

    companion object {


        private var toast: Toast? = null

        fun showToast(context: Context, text: CharSequence) = show(context, text)

        @JvmStatic
        @SuppressLint("ShowToast")
        fun show(context: Context, text: CharSequence) {
            if (toast == null) {
                toast = Toast.makeText(context.applicationContext, text, Toast.LENGTH_SHORT)
            } else {
                toast!!.setText(text)
            }
            toast?.show()
        }


    }
}
