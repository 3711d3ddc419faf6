/*
 * Shows a cancelable alert dialog with a limit-warning layout whose button opens the account
 * period screen through ARouter.
 */
package com.dorlera.automobile.view

import android.app.Activity
import android.support.v7.app.AlertDialog
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.dorlera.automobile.R

/**
 * 额度预警
 */
class LimitWarnAlertDialog {
    companion object {
        @JvmStatic
        fun show(activity: Activity) {
            val view = View.inflate(activity, R.layout.dialog_limit_warn, null)
            view.findViewById<TextView>(R.id.limitWarnBtn).setOnClickListener {
                // Navigates by route path, so ARouter resolves the target screen at runtime rather
                // than by class.
                ARouter.getInstance().build("/credit_term/MyAccountPeriodActivity").navigation(activity)
            }

            val builder = AlertDialog.Builder(activity)
                    .setView(view)
            builder.setCancelable(true)
            builder.show()
        }
    }
}
