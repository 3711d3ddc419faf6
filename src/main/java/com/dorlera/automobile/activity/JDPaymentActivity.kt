/*
 * Payment screen opened by route path. It asks the server for a payment page for either a bill or
 * an order, decrypts the returned address, and opens it as a web page for result. onCreate chooses
 * between the bill and order flows. Each submit method keeps the progress view visible for the
 * duration of the request. onActivityResult uses the payment outcome to decide whether to open the
 * order success screen and which result to return, and it finishes the activity in every case.
 */
package com.dorlera.automobile.activity

import com.alibaba.android.arouter.facade.annotation.Route
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.dorlera.automobile.R
import com.dorlera.automobile.common.util.AES
import com.dorlera.automobile.commonbusiness.CommonBusinessStaticValue
import com.dorlera.automobile.commonbusiness.http.entity.ErrorType
import com.dorlera.automobile.commonbusiness.http.entity.Result
import com.dorlera.automobile.commonbusiness.http.util.RestClient
import com.dorlera.automobile.rest.service.TransferService
import com.dorlera.automobile.rest.util.TQNetworkCallback
import com.dorlera.automobile.util.ActivityUtil
import com.dorlera.automobile.util.StatisticsUtil
import com.dorlera.automobile.view.JDProgress

@Route(path = "/app/JDPaymentActivity")
class JDPaymentActivity : Activity() {

    /**
     * A missing extra reads as 0, which both onCreate and onActivityResult treat as "no order".
     */
    private val orderId by lazy { intent.getIntExtra("orderId", 0) }
    /**
     * A non-zero bill id takes precedence over orderId in onCreate.
     */
    private val billId by lazy { intent.getIntExtra("bill_id", 0) }

    /**
     * Created on first payment request and reused afterwards.
     */
    private val transferService: TransferService by lazy {
        RestClient.instance.create(TransferService::class.java)
    }

    /**
     * Looks the view up on every call, so it relies on setContentView having run first; onCreate
     * does this before submitting.
     */
    private fun showProgress() {
        findViewById<JDProgress>(R.id.progress).showProgress()
    }

    private fun hideProgress() {
        findViewById<JDProgress>(R.id.progress).hideProgress()
    }

    private fun navigateToOrder() {
        ActivityUtil.startOrderSuccess(this, orderId, true, null)
    }

    private fun submitOrderPayment(orderId: Int) {
        showProgress()
        // Sends the order id together with PAY_SUCCESS_URL.
        transferService.payOrder(orderId, PAY_SUCCESS_URL)
                .enqueue(object : TQNetworkCallback<String>(String::class.java) {
                    // On failure the activity finishes without calling setResult, so the caller
                    // receives the default cancelled result.
                    override fun onError(errorType: ErrorType) {
                        hideProgress()
                        finish()
                    }

                    override fun onSuccess(result: Result<String>, item: String?) {
                        hideProgress()
                        // Only non-empty data opens the web page; otherwise the progress is hidden
                        // and the activity stays on screen.
                        if (!TextUtils.isEmpty(result.data)) {
                            // The data is AES-decrypted before being used as the page address, and
                            // the page's outcome returns under REQUEST_PAY.
                            ActivityUtil.startWebPageForResult(
                                    this@JDPaymentActivity,
                                    AES.instance.decrypt(CommonBusinessStaticValue.AES_KEY, result.data!!),
                                    true,
                                    REQUEST_PAY,
                                    null)
                        }
                    }
                })
    }

    /**
     * Same flow as submitOrderPayment but through payBill; whether the order success screen opens
     * later depends on orderId, not billId.
     */
    private fun submitBillPayment(billId: Int) {
        showProgress()
        transferService.payBill(billId, PAY_SUCCESS_URL)
                .enqueue(object : TQNetworkCallback<String>(String::class.java) {
                    override fun onError(errorType: ErrorType) {
                        hideProgress()
                        finish()
                    }

                    override fun onSuccess(result: Result<String>, item: String?) {
                        hideProgress()
                        if (!TextUtils.isEmpty(result.data)) {
                            ActivityUtil.startWebPageForResult(
                                    this@JDPaymentActivity,
                                    AES.instance.decrypt(CommonBusinessStaticValue.AES_KEY, result.data!!),
                                    true,
                                    REQUEST_PAY,
                                    null)
                        }
                    }
                })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only REQUEST_PAY with RESULT_OK counts as paid. For example, with billId 12 and orderId
        // 0, a successful payment sets RESULT_OK but skips navigation, while a cancelled payment
        // sets no result.
        if (REQUEST_PAY == requestCode && Activity.RESULT_OK == resultCode) {
            if (orderId != 0) {
                navigateToOrder()
            }
            setResult(Activity.RESULT_OK)
        }
        // Runs for every request and result code, so the activity closes after any return from the
        // web page.
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The tracking event fires before the layout is set.
        StatisticsUtil.instance.track("pay_1552294199214", "云配APP-支付页面")
        setContentView(R.layout.activity_jd_payment)

        if (billId != 0) {
            submitBillPayment(billId)
        } else {
            submitOrderPayment(orderId)
        }
    }

    companion object {
        /**
         * Request code that ties the web page's result back to this activity.
         */
        private const val REQUEST_PAY = 4
        private const val PAY_SUCCESS_URL = "https://app.autoparts.example/promotion/activity/pay_success.html"
    }

}
