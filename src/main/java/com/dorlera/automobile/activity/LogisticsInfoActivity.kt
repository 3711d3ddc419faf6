/*
 * Form for entering the return-shipment logistics of a Sale passed in through intent extras. The
 * receiver block is shown only when the sale has an evidence receiver. On confirm, the two input
 * fields are validated in order, a SaleSubmit is built from the sale's identifiers and the typed
 * text, and it is submitted through SaleService. A success with a body shows a toast, sets
 * RESULT_OK and finishes. An error only dismisses the loading dialog and leaves the form open for
 * another try.
 */
package com.dorlera.automobile.activity

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.dorlera.automobile.R
import com.dorlera.automobile.base.BaseActivity
import com.dorlera.automobile.common.util.CommonUtil
import com.dorlera.automobile.commonbusiness.http.entity.ErrorType
import com.dorlera.automobile.commonbusiness.http.entity.Result
import com.dorlera.automobile.commonbusiness.http.util.RestClient
import com.dorlera.automobile.entity.Sale
import com.dorlera.automobile.entity.SaleSubmit
import com.dorlera.automobile.rest.service.SaleService
import com.dorlera.automobile.rest.util.TQNetworkCallback
import com.dorlera.automobile.view.IconFontTextView

class LogisticsInfoActivity : BaseActivity() {
    /**
     * Kept as a field so both network callbacks can dismiss the dialog that submitSale opened.
     */
    private var progressDialog: ProgressDialog? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_logistics_info
    }

    private fun submitSale(sale: SaleSubmit) {
        progressDialog = CommonUtil.instance.showLoading(activity as Activity)

        RestClient.instance.create(SaleService::class.java)
                .submit(sale)
                .enqueue(object : TQNetworkCallback<Sale>(Sale::class.java) {
                    // Only the dialog is dismissed; the entered text stays so the user can
                    // resubmit.
                    override fun onError(errorType: ErrorType) {
                        progressDialog?.let { it.dismiss() }
                    }

                    override fun onSuccess(result: Result<Sale>, item: Sale?) {
                        progressDialog?.let { it.dismiss() }
                        // A success with a null body dismisses the dialog but neither sets a
                        // result nor finishes.
                        item?.let {
                            CommonUtil.instance.showToast(activity, "保存成功")
                            setResult(Activity.RESULT_OK)
                            finish()
                        }
                    }

                })
    }

    override fun initViews(savedInstanceState: Bundle?, intent: Intent?) {
        val toolbarLift = findViewById<IconFontTextView>(R.id.toolbar_left_btn)
        toolbarLift.setOnClickListener { closePage() }

        val toolbarTitle = findViewById<IconFontTextView>(R.id.toolbar_title)
        toolbarTitle.text = "填写凭据寄回物流信息"

        // Null when the extra is missing or holds no object.
        val sale = intent?.extras?.getSerializable("sale") as Sale?

        if (!sale?.evidenceReceiver.isNullOrEmpty()) {
            // Fills the receiver name and phone on one line, joined by a space, and the address on
            // a second line.
            findViewById<ConstraintLayout>(R.id.consignee_info_layout).visibility = View.VISIBLE
            findViewById<TextView>(R.id.consignee_info).visibility = View.VISIBLE
            findViewById<TextView>(R.id.consignee_info_text).text =
                    "${sale?.evidenceReceiver} ${sale?.evidenceReceiverPhone}"
            findViewById<TextView>(R.id.consignee_info_text_two)
                    .text = sale?.evidenceReceiverAddress
        } else {
            // Also reached when the sale itself is null, because a null receiver counts as empty.
            findViewById<ConstraintLayout>(R.id.consignee_info_layout).visibility = View.GONE
            findViewById<TextView>(R.id.consignee_info).visibility = View.GONE
        }

        // The company field is checked before the tracking number, and the first empty one shows
        // its toast and stops the submit.
        findViewById<TextView>(R.id.sure_btn).setOnClickListener {
            if (findViewById<EditText>(R.id.logistics_company_text).text.isNullOrEmpty()) {
                CommonUtil.instance.showToast(activity, "请填写物流公司名称")
                return@setOnClickListener

            }
            if (findViewById<EditText>(R.id.logistics_number_text).text.isNullOrEmpty()) {
                CommonUtil.instance.showToast(activity, "请填写物流单号")
                return@setOnClickListener
            }

            val submitModel = SaleSubmit()
            submitModel.apply {
                // Requires a sale in the intent; the non-null assertion throws if it is absent.
                id = sale?.id!!
                orderId = sale!!.orderId
                billNo = sale.billNo
                // Reads the current field text at click time, after validation has passed.
                shippingCode = findViewById<EditText>(R.id.logistics_number_text).text.toString()
                shippingCompany = findViewById<EditText>(R.id.logistics_company_text).text.toString()
            }

            submitSale(submitModel)

        }
    }
}
