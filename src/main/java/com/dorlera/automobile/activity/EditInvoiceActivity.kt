/*
 * Shows an editor for the order's invoice, where a radio group picks "none", "ordinary" or
 * "special" and each choice has its own EditInvoiceFragment in container_layout. On a choice, that
 * fragment is added once and shown while the other two are hidden, so all three keep their edits
 * across switches. The ordinary invoice and the list of allowed type codes come from the intent.
 * The special invoice comes from the intent or, when it is missing or has id 0, from
 * InvoiceService. Only after that does checkInvoiceRadio pick the default button, whose listener
 * then shows the first fragment.
 */
package com.dorlera.automobile.activity

import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.FragmentTransaction
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import com.dorlera.automobile.R
import com.dorlera.automobile.base.BaseActivity
import com.dorlera.automobile.common.extensions.addFragment
import com.dorlera.automobile.common.extensions.setVisible
import com.dorlera.automobile.common.util.CommonUtil
import com.dorlera.automobile.commonbusiness.http.entity.ErrorType
import com.dorlera.automobile.commonbusiness.http.entity.Result
import com.dorlera.automobile.commonbusiness.http.util.RestClient
import com.dorlera.automobile.entity.Invoice
import com.dorlera.automobile.entity.InvoiceType
import com.dorlera.automobile.fragment.EditInvoiceFragment
import com.dorlera.automobile.rest.service.InvoiceService
import com.dorlera.automobile.rest.util.TQNetworkCallback
import kotlinx.android.synthetic.main.activity_edit_invoice.*

class EditInvoiceActivity : BaseActivity() {
    private var progressDialog: ProgressDialog? = null
    // Type codes compared against InvoiceType.invoiceType values; an empty list hides all three
    // radio buttons.
    private val invoiceTypeList: ArrayList<Int> by lazy { (intent.extras?.getSerializable("invoiceTypeList") as ArrayList<Int>?) ?: arrayListOf<Int>() }
    // Carries over only sellerId, so reading it forces ordinaryInvoice to load from the intent
    // first.
    private val noneInvoice by lazy { Invoice(sellerId = ordinaryInvoice.sellerId) }
    private val ordinaryInvoice: Invoice by lazy { (intent.extras?.getSerializable("invoiceOrdinary") as Invoice?) ?: Invoice() }
    private var specialInvoice: Invoice? = null
    private val noneInvoiceFragment by lazy { EditInvoiceFragment.newInstance(noneInvoice, InvoiceType.NONE) }
    private val ordinaryInvoiceFragment by lazy { EditInvoiceFragment.newInstance(ordinaryInvoice, InvoiceType.ORDINARY) }
    private val specialInvoiceFragment by lazy { EditInvoiceFragment.newInstance(specialInvoice ?: Invoice(), InvoiceType.SPECIAL) }

    private var popupWindow: PopupWindow? = null

    override fun getLayoutId() = R.layout.activity_edit_invoice

    override fun initViews(savedInstanceState: Bundle?, intent: Intent) {
        toolbar_left_btn.setOnClickListener { goBack() }
        toolbar_title.text = "发票信息"

        toolbar_badge_view.visibility = View.GONE

        invoice_tip.setOnClickListener { showInvoiceTip() }

        // Each button is visible only if its type code is in the list, e.g. a list [ORDINARY code]
        // leaves just the ordinary button.
        invoice_none.setVisible(invoiceTypeList.contains(InvoiceType.NONE.invoiceType))
        invoice_special.setVisible(invoiceTypeList.contains(InvoiceType.SPECIAL.invoiceType))
        invoice_original.setVisible(invoiceTypeList.contains(InvoiceType.ORDINARY.invoiceType))

        // Set before any radio is checked, so the special fragment sees this value or the fetched
        // one.
        specialInvoice = intent.extras?.getSerializable("invoiceSpecial") as Invoice?

        invoice_type_radio.setOnCheckedChangeListener { _, checkId ->
            val transaction: FragmentTransaction
            // Each branch assigns transaction exactly once, which lets the non-null val be used at
            // the commit below.
            val fragment = when (checkId) {
                R.id.invoice_original -> {
                    if (!ordinaryInvoiceFragment.isAdded) {
                        addFragment(R.id.container_layout, ordinaryInvoiceFragment)
                    }
                    transaction = supportFragmentManager.beginTransaction().apply {
                        hide(specialInvoiceFragment)
                        hide(noneInvoiceFragment)
                    }
                    ordinaryInvoiceFragment
                }
                R.id.invoice_special -> {
                    if (!specialInvoiceFragment.isAdded) {
                        addFragment(R.id.container_layout, specialInvoiceFragment)
                    }
                    transaction = supportFragmentManager.beginTransaction().apply {
                        hide(ordinaryInvoiceFragment)
                        hide(noneInvoiceFragment)
                    }
                    specialInvoiceFragment
                }
                else -> {
                    if (!noneInvoiceFragment.isAdded) {
                        addFragment(R.id.container_layout, noneInvoiceFragment)
                    }
                    transaction = supportFragmentManager.beginTransaction().apply {
                        hide(specialInvoiceFragment)
                        hide(ordinaryInvoiceFragment)
                    }
                    noneInvoiceFragment
                }
            }
            // One commit both hides the other two and shows the chosen fragment, so two forms are
            // never visible together.
            transaction.show(fragment).commit()
        }

        // Fetch the special invoice when none with an id was passed in
        if (specialInvoice == null || specialInvoice?.invoiceId == 0) {
            loadInvoice()
        } else {
            checkInvoiceRadio()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Routes the result to the fragment of the checked button; with no button checked the id
        // is -1 and the none fragment gets it.
        val fragment = when {
            invoice_type_radio.checkedRadioButtonId == R.id.invoice_special -> specialInvoiceFragment
            invoice_type_radio.checkedRadioButtonId == R.id.invoice_original -> ordinaryInvoiceFragment
            else -> noneInvoiceFragment
        }

        fragment.onActivityResult(requestCode, resultCode, data)
    }

    private fun loadInvoice() {
        // Kept in the field so both callbacks can dismiss the same dialog.
        progressDialog = CommonUtil.showProgressDialog(activity)
        RestClient.getBaseClient()
                .create(InvoiceService::class.java)
                .invoice()
                .enqueue(object : TQNetworkCallback<Invoice>(Invoice::class.java) {
                    override fun onFailure(errorType: ErrorType) {
                        dismissProgress()
                        // A radio is still checked on failure, so a fragment is shown even without
                        // fetched data.
                        checkInvoiceRadio()
                    }

                    override fun onSuccess(result: Result<Invoice>, data: Invoice?) {
                        dismissProgress()
                        if (data != null) {
                            // The fetched invoice keeps the default flag of the one passed in, or
                            // false if none was passed.
                            data.isDefault = specialInvoice?.isDefault ?: false
                            specialInvoice = data
                        }
                        checkInvoiceRadio()
                    }
                })
    }

    private fun checkInvoiceRadio() {
        when {
            // Ordinary wins over special: if both are default, the ordinary button is checked; if
            // neither is, "none" is.
            ordinaryInvoice.isDefault -> invoice_original.isChecked = true
            specialInvoice?.isDefault == true -> invoice_special.isChecked = true
            else -> invoice_none.isChecked = true
        }
    }

    private fun dismissProgress() {
        progressDialog?.dismiss()
    }

    private fun showInvoiceTip() {
        // Built once and reused; tapping anywhere on its full-screen content dismisses it.
        if (null == popupWindow) {
            val view = View.inflate(activity, R.layout.include_invoice_tip_popup_window, null)
            popupWindow = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            view.setOnClickListener { popupWindow?.dismiss() }
        }
        popupWindow!!.showAsDropDown(toolbar)
    }
}
