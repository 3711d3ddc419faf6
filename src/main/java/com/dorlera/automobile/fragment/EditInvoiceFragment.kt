/*
 * Shows an invoice form and returns the edited invoice to the hosting activity. newInstance puts
 * the invoice and type into the arguments, and two lazy properties read them back; without
 * arguments they fall back to NONE and a new Invoice. bindViews fills the fields, then uses the
 * type, status and operateType to decide which sections, verification state and submit button
 * appear. On submit, validateForm checks the input in order and passes valid input to
 * submitInvoice. submitInvoice copies the fields into the shared invoice and either returns it
 * directly or saves it through InvoiceService, which ends in returnResult.
 */
package com.dorlera.automobile.fragment

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.dorlera.automobile.R
import com.dorlera.automobile.base.BaseFragment
import com.dorlera.automobile.common.extensions.setTextSafe
import com.dorlera.automobile.common.extensions.setVisible
import com.dorlera.automobile.common.util.CommonUtil
import com.dorlera.automobile.commonbusiness.http.entity.ErrorType
import com.dorlera.automobile.commonbusiness.http.entity.Result
import com.dorlera.automobile.commonbusiness.http.util.RestClient
import com.dorlera.automobile.entity.Invoice
import com.dorlera.automobile.entity.InvoiceType
import com.dorlera.automobile.rest.service.InvoiceService
import com.dorlera.automobile.rest.util.TQNetworkCallback
import com.dorlera.automobile.util.AppUtil
import kotlinx.android.synthetic.main.fragment_edit_invoice.*
import java.io.Serializable

class EditInvoiceFragment : BaseFragment() {

    /**
     * getInt's default covers a missing key, and the elvis covers null arguments, so both cases
     * resolve to NONE.
     */
    private val invoiceType by lazy {
        arguments?.getInt("invoiceType", InvoiceType.NONE.invoiceType)
                ?: InvoiceType.NONE.invoiceType
    }

    /**
     * This single instance is filled in by fillInvoice and returned by returnResult(null), so the
     * form's values are written into the object that was passed in.
     */
    private val invoice by lazy { arguments?.getSerializable("invoice") as Invoice? ?: Invoice() }

    /**
     * Kept as a field so that dismissLoading can close it from the network callback.
     */
    private var progressDialog: ProgressDialog? = null

    override fun bindViews() {
        et_title.setTextSafe(invoice.invoiceTitle)
        et_code.setTextSafe(invoice.invoiceCode)
        et_register_address.setTextSafe(invoice.registerAddress)
        et_tel.setTextSafe(invoice.registerPhone)
        et_bank.setTextSafe(invoice.bankName)
        et_account.setTextSafe(invoice.bankAccount)

        when (invoiceType) {
            InvoiceType.SPECIAL.invoiceType -> {
                edit_invoice_section_title.text = "发票信息"
                // The verification row appears only for an invoice whose invoiceId is non-zero.
                verify_status_layout.setVisible(invoice.invoiceId != 0)
                // status 2: verification passed, 3: verification refused
                when (invoice.status) {
                    2 -> {
                        right_dot.setBackgroundResource(R.drawable.icon_five_step_lit)
                        right_line.setBackgroundResource(R.color.order_lit_progress)
                        left_tip.visibility = View.GONE
                        right_tip.visibility = View.VISIBLE
                        right_tip.text = "审核通过"
                        verify_result.visibility = View.VISIBLE
                        verify_result.text = "审核通过"
                        right_tip.setBackgroundResource(R.drawable.bg_billing_order_green_tip)
                    }
                    3 -> {
                        right_dot.setBackgroundResource(R.drawable.icon_five_step_lit)
                        right_line.setBackgroundResource(R.color.order_lit_progress)
                        left_tip.visibility = View.GONE
                        right_tip.visibility = View.VISIBLE
                        right_tip.text = invoice.refuseReason
                        // When refuseReason is null, the resizing is skipped and right_line keeps
                        // its current width.
                        invoice.refuseReason?.apply {
                            right_line.layoutParams.apply {
                                when {
                                    // Text size unit 2 is scaled pixels. A 12-character reason
                                    // gives 11sp text and a 100dp line, while an 8-character
                                    // reason gives 12sp text and a 120dp line.
                                    length > 10 -> {
                                        right_tip.setTextSize(2, 11.toFloat())
                                        width = CommonUtil.dip2px(right_tip.context, 100f)
                                    }
                                    else -> {
                                        right_tip.setTextSize(2, 12.toFloat())
                                        width = CommonUtil.dip2px(right_tip.context, 120f)
                                    }
                                }

                                // The params are assigned back so the view applies the changed
                                // width; editing the object in place is not enough.
                                right_line.layoutParams = this
                            }
                        }

                        verify_result.text = "审核不通过"
                        verify_result.visibility = View.VISIBLE
                        right_tip.setBackgroundResource(R.drawable.bg_billing_order_red_tip)
                    }
                    else -> {
                        right_dot.setBackgroundResource(R.drawable.icon_five_step_unlit)
                        right_line.setBackgroundResource(R.color.order_unlit_progress)
                        right_tip.visibility = View.GONE
                        verify_result.visibility = View.GONE
                        left_tip.visibility = View.VISIBLE
                        verify_ongoing.visibility = View.VISIBLE
                    }
                }

                invoice_info_layout.visibility = View.VISIBLE
                et_register_address_layout.visibility = View.VISIBLE
                et_bank_layout.visibility = View.VISIBLE
                et_tel_layout.visibility = View.VISIBLE
                et_account_layout.visibility = View.VISIBLE
                // For special invoices, the tip is hidden only once status is 2; the ordinary
                // branch keys the same tip on operateType.
                tv_special_tip.setVisible(invoice.status != 2)
                // The title is disabled in both typed branches, so it can only hold the value
                // filled in from the invoice.
                et_title.isEnabled = false
                // operateType 2: the invoice can no longer be edited
                et_code.isEnabled = invoice.operateType != 2
                et_register_address.isEnabled = invoice.operateType != 2
                et_tel.isEnabled = invoice.operateType != 2
                et_bank.isEnabled = invoice.operateType != 2
                et_account.isEnabled = invoice.operateType != 2

                submit.setVisible(invoice.operateType != 2)
            }
            InvoiceType.ORDINARY.invoiceType -> {
                edit_invoice_section_title.text = "发票信息"
                verify_status_layout.visibility = View.GONE
                invoice_info_layout.visibility = View.VISIBLE
                et_register_address_layout.visibility = View.GONE
                et_bank_layout.visibility = View.GONE
                et_tel_layout.visibility = View.GONE
                et_account_layout.visibility = View.GONE
                et_title_layout.visibility = View.VISIBLE
                et_code_layout.visibility = View.VISIBLE
                tv_special_tip.setVisible(invoice.operateType != 2)
                tv_special_tip.text = "1. 每位用户只有一个有效开票信息，提交后无法修改"
                et_title.isEnabled = false
                et_code.isEnabled = invoice.operateType != 2
                submit.setVisible(invoice.operateType != 2)
            }
            else -> {
                // Submit stays visible here. Its click still runs the title and taxpayer code
                // checks, then ends in returnResult(null).
                verify_status_layout.visibility = View.GONE
                invoice_info_layout.visibility = View.GONE
                tv_special_tip.visibility = View.GONE
            }
        }
        submit.setOnClickListener { validateForm() }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    override fun getLayoutId() = R.layout.fragment_edit_invoice

    /**
     * Each check shows a toast and returns on the first failure, so the user sees one problem at a
     * time. The title and code checks apply to every type.
     */
    private fun validateForm() {
        if (TextUtils.isEmpty(et_title.text.toString())) {
            CommonUtil.showToast(context, "请输入发票抬头")
            return
        }
        if (TextUtils.isEmpty(et_code.text.toString())) {
            CommonUtil.showToast(context, "请输入纳税人识别号")
            return
        }
        // Only lengths 15, 17, 18 and 20 reach the format check; for example, a 16-character code
        // is rejected here.
        if (et_code.text.length != 15 && et_code.text.length != 17 && et_code.text.length != 18 && et_code.text.length != 20) {
            CommonUtil.showToast(context, "纳税人识别号填写有误")
            return
        }
        if (!CommonUtil.isValidTaxpayerId(et_code.text.toString())) {
            CommonUtil.showToast(context, "纳税人识别号填写有误")
            return
        }

        when (invoiceType) {
            InvoiceType.SPECIAL.invoiceType -> {
                if (TextUtils.isEmpty(et_register_address.text.toString())) {
                    CommonUtil.showToast(context, "请输入注册地址")
                    return
                }
                if (TextUtils.isEmpty(et_tel.text.toString())) {
                    CommonUtil.showToast(context, "请输入注册号码")
                    return
                }
                // Allows only digits and hyphens, so "010-12345678" passes while "+86 10" fails
                // because of the plus sign and space.
                if (!et_tel.text.toString().matches("^[0-9\\-]+$".toRegex())) {
                    CommonUtil.showToast(context, "请输入正确注册号码")
                    return
                }
                if (TextUtils.isEmpty(et_bank.text.toString())) {
                    CommonUtil.showToast(context, "请输入开户银行")
                    return
                }
                if (!AppUtil.isValidBankName(et_bank.text.toString())) {
                    CommonUtil.showToast(context, "请输入正确开户银行")
                    return
                }
                if (TextUtils.isEmpty(et_account.text.toString())) {
                    CommonUtil.showToast(context, "请输入银行帐号")
                    return
                }

                // Only a minimum of 9 characters is enforced; there is no upper limit.
                if (et_account.text.length < 9) {
                    CommonUtil.showToast(context, "银行帐号填写有误")
                    return
                }

                submitInvoice()
            }
            InvoiceType.ORDINARY.invoiceType -> {
                submitInvoice()
            }
            else -> {
                // Types other than special and ordinary skip the service and return the locally
                // filled invoice.
                returnResult(null)
            }
        }
    }

    /**
     * With null, the form is copied into the fragment's invoice and that object is returned.
     * Otherwise, the given invoice gets the current type and the local invoice's sellerId before
     * it is returned. If the fragment is detached from its activity, no result is set and nothing
     * is finished.
     */
    private fun returnResult(invoice: Invoice?) {
        activity?.apply {
            val data = Intent()
            if (invoice == null) {
                fillInvoice(this@EditInvoiceFragment.invoice)
                data.putExtra("invoice", this@EditInvoiceFragment.invoice as Serializable?)
            } else {
                invoice.invoiceType = invoiceType
                invoice.sellerId = this@EditInvoiceFragment.invoice.sellerId
                data.putExtra("invoice", invoice as Serializable?)
            }

            setResult(Activity.RESULT_OK, data)
        }
        activity?.finish()
    }

    private fun fillInvoice(invoice: Invoice) {
        invoice.invoiceTitle = et_title.text.toString()
        // The code is uppercased only when stored, so validation saw the text in the case the user
        // typed it.
        invoice.invoiceCode = et_code.text.toString().toUpperCase()
        invoice.registerAddress = et_register_address.text.toString()
        invoice.registerPhone = et_tel.text.toString()
        invoice.bankName = et_bank.text.toString()
        invoice.bankAccount = et_account.text.toString()
        invoice.invoiceType = invoiceType
    }

    private fun submitInvoice() {
        // Filling happens first so that both branches below carry the latest input.
        fillInvoice(invoice)

        // When operateType is 2, the save request is skipped; returnResult(null) fills the invoice
        // again and returns it unchanged by the server.
        if (invoice.operateType == 2) {
            returnResult(null)
        } else {
            progressDialog = CommonUtil.showProgressDialog(activity)
            // On success, the invoice returned by the server, not the local one, goes to
            // returnResult.
            RestClient.getInstance().create(InvoiceService::class.java).saveInvoice(invoice)
                    .enqueue(object : TQNetworkCallback<Invoice>(Invoice::class.java) {
                        override fun onSuccess(result: Result<Invoice>, data: Invoice) {
                            dismissLoading()
                            returnResult(data)
                        }

                        // On failure, only the dialog is closed; the screen stays open so the user
                        // can submit again.
                        override fun onFailure(errorType: ErrorType?) {
                            dismissLoading()
                        }
                    })
        }
    }

    private fun dismissLoading() {
        // This is a no-op when no dialog was shown.
        progressDialog?.dismiss()
    }

    companion object {
        /**
         * The keys written here match the keys the lazy invoiceType and invoice properties read.
         */
        fun newInstance(invoice: Invoice, type: InvoiceType) = EditInvoiceFragment().apply {
            arguments = Bundle().apply {
                putSerializable("invoice", invoice)
                putInt("invoiceType", type.invoiceType)
            }

        }
    }
}
