/*
 * Builds an alert from the dialog_review_failed layout and fills its text with errorMsg. Its
 * single button passes errorCode and the same context to ActivityUtil.launch, then dismisses the
 * dialog.
 */
package com.dorlera.automobile.credit.widget

import android.content.Context
import android.support.v7.app.AlertDialog
import android.view.View
import com.dorlera.automobile.common.extensions.setTextOrBlank
import com.dorlera.automobile.credit.R
import com.dorlera.automobile.credit.util.ActivityUtil
import kotlinx.android.synthetic.main.dialog_review_failed.view.*

class ReviewFailedAlertDialog {
    companion object {
        fun show(context: Context, errorMsg: String?, errorCode: Int) {
            val view = View.inflate(context, R.layout.dialog_review_failed, null)
            // show() creates, displays and returns the dialog, which the click listener needs in
            // order to dismiss it. The view is filled after showing because it is the same
            // attached object.
            val alertDialog = AlertDialog.Builder(context).setView(view).show()
            view.reviewFailedContent.setTextOrBlank(errorMsg)
            view.reviewFailedBtn.setOnClickListener {
                ActivityUtil.launch(context, errorCode, null)
                alertDialog.dismiss()
            }
        }
    }
}
