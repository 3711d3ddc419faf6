/*
 * Fetches the user's invoice record from the server and shows it in an edit fragment inside the
 * container layout. If the request fails, the page closes instead. initViews sets up the toolbar
 * and then starts the request. The async success callback stores the fetched invoice in the
 * `invoice` field, and only after that is the lazy fragment read for the first time, so the
 * fragment is built with the fetched data. The invoice type handed to the fragment depends on the
 * user's tax type.
 */
package com.dorlera.automobile.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.dorlera.automobile.R
import com.dorlera.automobile.base.BaseActivity
import com.dorlera.automobile.common.extensions.addFragment
import com.dorlera.automobile.commonbusiness.http.entity.ErrorType
import com.dorlera.automobile.commonbusiness.http.entity.Result
import com.dorlera.automobile.commonbusiness.http.util.RestClient
import com.dorlera.automobile.commonbusiness.provider.facade.UserModuleFacade
import com.dorlera.automobile.entity.Invoice
import com.dorlera.automobile.entity.InvoiceType
import com.dorlera.automobile.fragment.EditInvoiceFragment
import com.dorlera.automobile.rest.service.InvoiceService
import com.dorlera.automobile.rest.util.TQNetworkCallback
import com.dorlera.automobile.uc.entity.UserTaxType
import com.dorlera.automobile.view.IconFontTextView
import com.dorlera.automobile.view.ToolbarBadgeView

class InvoiceQualityActivity : BaseActivity() {

    /**
     * Starts as an empty Invoice, so the fragment still receives a non-null object when the server
     * reports success without a body.
     */
    private var invoice: Invoice = Invoice()

    /**
     * Lazy so that construction waits until onSuccess first reads it; touching it earlier would
     * build the fragment with the empty default invoice. A tax type equal to NORMAL selects
     * SPECIAL, and any other value selects ORDINARY.
     */
    private val invoiceQualityFragment: EditInvoiceFragment by lazy {
        val invoiceType = if (UserModuleFacade.getTaxType() == UserTaxType.NORMAL.taxType) InvoiceType.SPECIAL else InvoiceType.ORDINARY
        EditInvoiceFragment.newInstance(invoice, invoiceType)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_invoice_quality
    }

    private fun loadInvoice() {
        RestClient.instance.create(InvoiceService::class.java)
                .invoice()
                .enqueue(object : TQNetworkCallback<Invoice>(Invoice::class.java) {
                    // Any failure closes the page rather than showing an empty form.
                    override fun onError(errorType: ErrorType) {
                        closePage()
                    }

                    override fun onSuccess(result: Result<Invoice>, invoice: Invoice?) {
                        // A null body keeps the empty default invoice.
                        invoice?.let { this@InvoiceQualityActivity.invoice = invoice }

                        addFragment(this@InvoiceQualityActivity, R.id.container_layout, invoiceQualityFragment)

                        // After adding, a separate transaction explicitly shows the fragment.
                        val transaction = supportFragmentManager.beginTransaction()
                        transaction.show(invoiceQualityFragment)
                        transaction.commit()
                    }
                })
    }

    override fun initViews(savedInstanceState: Bundle?, intent: Intent?) {

        val toolbarLift = findViewById<IconFontTextView>(R.id.toolbar_left_btn)
        toolbarLift.setOnClickListener { closePage() }

        val toolbarTitle = findViewById<IconFontTextView>(R.id.toolbar_title)
        toolbarTitle.text = "开票信息"


        (findViewById<View>(R.id.toolbar_badge_view) as ToolbarBadgeView).visibility = View.GONE

        // Called last, after the toolbar views are configured.
        loadInvoice()
    }
}
