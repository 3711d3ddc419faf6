/*
 * show builds the dialog body in code: a tip with the masked phone, a digits-only code field and a
 * resend link. It then shows a non-cancelable AlertDialog and replaces its confirm button's click.
 * Confirm sends the trimmed code with orderSn through OrderService. sendCode requests a new code
 * through UserService and runs only when the resend link is tapped. Both calls report their
 * outcome with a toast on the activity.
 */
package com.dorlera.automobile.view

import android.app.Activity
import android.support.v7.app.AlertDialog
import android.text.InputType
import android.text.TextUtils
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.dorlera.automobile.commonbusiness.http.entity.ErrorType
import com.dorlera.automobile.commonbusiness.http.entity.Result
import com.dorlera.automobile.commonbusiness.http.util.RestClient
import com.dorlera.automobile.commonbusiness.provider.facade.UserModuleFacade
import com.dorlera.automobile.rest.service.OrderService
import com.dorlera.automobile.rest.service.UserService
import com.dorlera.automobile.rest.util.TQNetworkCallback
import unnamed.CommonUtils

/**
 * 账期确认短信验证: asks for the SMS code sent to the user's main phone (it can be sent again)
 * and confirms the order's account period with it. onConfirmed runs once the server accepts the
 * code; a wrong code keeps the dialog open with the server's message.
 */
class VerificationCodeAlertDialog {
    companion object {
        @JvmStatic
        fun show(activity: Activity, orderSn: String?, onConfirmed: () -> Unit) {
            // The same phone is shown masked in the tip and passed in full to sendCode.
            val phone = UserModuleFacade.getMainPhone()
            // 16dp in pixels, truncated; half of it pads the resend link above and below.
            val pad = (16 * activity.resources.displayMetrics.density).toInt()
            val layout = LinearLayout(activity)
            layout.orientation = LinearLayout.VERTICAL
            layout.setPadding(pad, pad, pad, 0)
            val tip = TextView(activity)
            tip.text = "验证码已发送至 ${maskPhone(phone)}"
            layout.addView(tip)
            val codeInput = EditText(activity)
            codeInput.hint = "请输入短信验证码"
            // TYPE_CLASS_NUMBER brings up a numeric keyboard.
            codeInput.inputType = InputType.TYPE_CLASS_NUMBER
            layout.addView(codeInput)
            val resend = TextView(activity)
            resend.text = "重新获取验证码"
            resend.setPadding(0, pad / 2, 0, pad / 2)
            resend.setOnClickListener { sendCode(activity, phone) }
            layout.addView(resend)

            // With setCancelable(false), back and outside taps do not close it; only cancel or an
            // accepted code does.
            val dialog = AlertDialog.Builder(activity)
                    .setTitle("账期确认")
                    .setView(layout)
                    .setCancelable(false)
                    .setNegativeButton("取消", null)
                    .setPositiveButton("确认", null)
                    .show()
            // Set after show so a wrong code does not close the dialog.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
                val code = codeInput.text.toString().trim()
                // The code is trimmed first, so a code of only spaces is caught here and no
                // request is sent.
                if (TextUtils.isEmpty(code)) {
                    CommonUtils.showToast(activity, "请输入验证码")
                    return@setOnClickListener
                }
                // Each tap with a non-empty code sends its own request.
                RestClient.getInstance().createService(OrderService::class.java)
                        .verifyAccountPeriod(orderSn, code)
                        .enqueue(object : TQNetworkCallback<String>(String::class.java) {
                            override fun onSuccess(result: Result<String>?, data: String?) {
                                CommonUtils.showToast(activity, "账期确认成功")
                                // The dialog is dismissed before onConfirmed runs, so the caller
                                // sees it closed.
                                dialog.dismiss()
                                onConfirmed()
                            }

                            override fun onFail(errorType: ErrorType) {
                                // The dialog stays open and shows the server's error body, or a
                                // fallback text when that is null.
                                CommonUtils.showToast(activity, errorType.errorBody ?: "验证失败")
                            }
                        })
            }
        }

        private fun sendCode(activity: Activity, phone: String) {
            RestClient.getInstance().createService(UserService::class.java)
                    .sendVerifyCode(phone)
                    .enqueue(object : TQNetworkCallback<String>(String::class.java) {
                        override fun onSuccess(result: Result<String>?, data: String?) {
                            CommonUtils.showToast(activity, "验证码已发送")
                        }

                        override fun onFail(errorType: ErrorType) {
                            CommonUtils.showToast(activity, errorType.errorBody ?: "发送失败")
                        }
                    })
        }

        private fun maskPhone(phone: String): String =
                if (phone.length == 11) phone.substring(0, 3) + "****" + phone.substring(7) else phone
    }
}
