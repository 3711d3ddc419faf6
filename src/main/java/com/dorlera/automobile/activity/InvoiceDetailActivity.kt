/*
 * Shows one invoice's details, fetched from the server by the serial number passed in the
 * launching intent. initViews sets up the toolbar and starts loadData, which reads invoiceSn and
 * enqueues an InvoiceService request. The callback hides the progress bar on either outcome and,
 * on success, hands the parsed OrderInvoiceDetail to renderView. renderView fills the content
 * layout and picks which rows show from the invoice type, sellerId and which optional fields are
 * empty. It then builds a grid of download buttons, one for each electronic invoice URL.
 */
package com.dorlera.automobile.activity

import android.content.Intent
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.constraint.Group
import android.text.TextUtils
import android.widget.ProgressBar
import android.widget.TextView
import com.dorlera.automobile.R
import com.dorlera.automobile.base.BaseActivity
import com.dorlera.automobile.common.extensions.setTextOrBlank
import com.dorlera.automobile.common.extensions.setTextOrGone
import com.dorlera.automobile.common.extensions.setVisible
import com.dorlera.automobile.commonbusiness.http.entity.ErrorType
import com.dorlera.automobile.commonbusiness.http.entity.Result
import com.dorlera.automobile.commonbusiness.http.util.RestClient
import com.dorlera.automobile.entity.InvoiceType
import com.dorlera.automobile.entity.OrderInvoiceDetail
import com.dorlera.automobile.rest.service.InvoiceService
import com.dorlera.automobile.rest.util.TQNetworkCallback
import com.dorlera.automobile.util.ActivityUtil
import com.dorlera.automobile.view.AppToolbar
import com.dorlera.automobile.view.BaseGridLayout
import com.dorlera.automobile.view.RedRectangleGridLayout

class InvoiceDetailActivity : BaseActivity() {
    /**
     * Read lazily, so the intent extra is fetched on first use inside loadData rather than when
     * the activity object is constructed; null when the extra is absent.
     */
    private val invoiceSnLazy = lazy { intent.getStringExtra("invoiceSn") }
    private val invoiceSn by invoiceSnLazy

    override fun getLayoutId(): Int = R.layout.activity_invoice_detail

    override fun initViews(savedInstanceState: Bundle?, intent: Intent?) {
        findViewById<AppToolbar>(R.id.appToolbar).setTitle("发票详情")
        findViewById<AppToolbar>(R.id.appToolbar).setRightBtnVisible(false)
        findViewById<AppToolbar>(R.id.appToolbar).setLifecycle(lifecycle)

        loadData()
    }

    private fun loadData() {
        val sn = invoiceSn

        // Without a serial number no request is made, so renderView never runs.
        if (sn == null) return

        RestClient.getInstance().create(InvoiceService::class.java)
                .getInvoiceDetail(sn)
                .enqueue(object : TQNetworkCallback<OrderInvoiceDetail>(OrderInvoiceDetail::class.java) {
                    // On failure only the progress bar is removed; no content is shown and nothing
                    // is retried.
                    override fun onError(type: ErrorType) {
                        hideProgress()
                    }

                    override fun onSuccess(result: Result<OrderInvoiceDetail>, detail: OrderInvoiceDetail?) {
                        hideProgress()
                        // A null detail makes renderView return at once, so a successful response
                        // with no body shows nothing.
                        renderView(detail)
                    }
                })
    }

    private fun hideProgress() {
        // Looked up as nullable so a layout without this view is tolerated instead of throwing.
        val progress = findViewById<ProgressBar?>(R.id.progress)
        if (progress != null) {
            progress.setVisible(false)
        }
    }

    private fun renderView(detail: OrderInvoiceDetail?) {
        if (detail == null) return

        // The content layout is made visible only once a non-null detail arrives.
        findViewById<ConstraintLayout>(R.id.invoiceContentLayout).setVisible(true)
        findViewById<TextView>(R.id.orderSnValue).setTextOrBlank(detail.orderSn)
        findViewById<TextView>(R.id.invoiceSnValue).setTextOrBlank(detail.invoiceSn)
        findViewById<TextView>(R.id.invoiceTitleValue).setTextOrBlank(detail.invoiceTitle)
        // The tax code value and its title hide together when invoiceCode is null or empty, since
        // TextUtils.isEmpty treats both as empty.
        findViewById<TextView>(R.id.invoiceTaxValue).setTextOrGone(detail.invoiceCode)
        findViewById<TextView>(R.id.invoiceTaxTitle).setVisible(!TextUtils.isEmpty(detail.invoiceCode))

        // Both type labels get the same name; a type matching neither ORDINARY nor SPECIAL leaves
        // them with the text the layout gives them.
        if (detail.invoiceType == InvoiceType.ORDINARY.invoiceType) {
            findViewById<TextView>(R.id.invoiceTypeView).text = InvoiceType.ORDINARY.invoiceTypeName
            findViewById<TextView>(R.id.invoiceTypeValue).text = InvoiceType.ORDINARY.invoiceTypeName
        } else if (detail.invoiceType == InvoiceType.SPECIAL.invoiceType) {
            findViewById<TextView>(R.id.invoiceTypeView).text = InvoiceType.SPECIAL.invoiceTypeName
            findViewById<TextView>(R.id.invoiceTypeValue).text = InvoiceType.SPECIAL.invoiceTypeName
        }

        // When sellerId is 1, the invoice number and time rows are always hidden, and the shipping
        // group shows only for SPECIAL invoices; for any other sellerId, shipping is hidden and
        // each number or time row shows only when its field is non-empty.
        if (detail.sellerId == 1) {
            findViewById<TextView>(R.id.invoicePopCodeTitle).setVisible(false)
            findViewById<TextView>(R.id.invoicePopTimeTitle).setVisible(false)
            findViewById<TextView>(R.id.invoicePopCodeValue).setVisible(false)
            findViewById<TextView>(R.id.invoicePopTimeValue).setVisible(false)

            if (detail.invoiceType != InvoiceType.SPECIAL.invoiceType) {
                findViewById<Group>(R.id.invoiceShippingGroup).setVisible(false)
            } else {
                findViewById<Group>(R.id.invoiceShippingGroup).setVisible(true)
                findViewById<TextView>(R.id.invoiceShippingCompanyValue).setTextOrBlank(detail.invoiceShippingCompany)
                findViewById<TextView>(R.id.invoiceShippingCodeValue).setTextOrBlank(detail.invoiceShippingCode)
                findViewById<TextView>(R.id.invoiceShippingTimeValue).setTextOrBlank(detail.invoiceShippingTime)
            }
        } else {
            findViewById<Group>(R.id.invoiceShippingGroup).setVisible(false)
            findViewById<TextView>(R.id.invoicePopCodeTitle).setVisible(!TextUtils.isEmpty(detail.invoiceNo))
            findViewById<TextView>(R.id.invoicePopTimeTitle).setVisible(!TextUtils.isEmpty(detail.invoiceTime))
            findViewById<TextView>(R.id.invoicePopCodeValue).setTextOrGone(detail.invoiceNo)
            findViewById<TextView>(R.id.invoicePopTimeValue).setTextOrGone(detail.invoiceTime)
        }

        val electricUrls = detail.electricInvoiceUrlList
        // A null or empty list leaves the grid untouched.
        if (electricUrls != null && !electricUrls.isEmpty()) {
            // Labels are numbered from 1 by list position, so three URLs get suffixes 1, 2, 3;
            // indexOf returns the first match, so a repeated URL reuses the number of its first
            // occurrence.
            val invoiceTitles = electricUrls.map { "下载发票${electricUrls.indexOf(it) + 1}" }
            findViewById<RedRectangleGridLayout>(R.id.electricInvoiceLayout)
                    .setDataList(thisActivity, invoiceTitles, object : BaseGridLayout.ItemChangedListener<String> {
                        override fun onItemChanged(index: Int, item: String?) {
                            // The tapped index picks the URL, and the file name joins the order
                            // serial with the 1-based index, so index 0 of order A1 saves as
                            // A1_1.pdf.
                            ActivityUtil.startDownloadPdf(thisActivity, electricUrls[index], "${detail.orderSn}_${index + 1}.pdf")
                        }
                    })
        }
    }
}
