/*
 * Shows one enquiry and lets the user stop or delete it, or open its quotation. initData reads the
 * id, observes three view-model streams (detail, stop, delete), wires the three buttons and then
 * asks for the detail. showOrder builds the whole text and chooses each button's visibility from
 * the status and offer count. A successful stop marks the result OK and reloads the detail so the
 * buttons follow the new status; a successful delete marks it OK and closes the screen.
 */
package com.dorlera.automobile.activity

import android.app.Activity
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import com.dorlera.automobile.R
import com.dorlera.automobile.base.BaseActivity
import com.dorlera.automobile.common.util.CommonUtil
import com.dorlera.automobile.commonbusiness.http.entity.Status
import com.dorlera.automobile.entity.DemandOrder
import com.dorlera.automobile.entity.DemandOrderStatus
import com.dorlera.automobile.viewmodel.EnquiryPriceDetailViewModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * One enquiry ("demandOrderId" extra): its number, time, car, VIN and parts, with its status.
 * While suppliers may still offer, it can be stopped; a stopped, done or invalid one can be
 * deleted; with offers, "查看报价" opens the quotation.
 */
class EnquiryPriceDetailActivity : BaseActivity() {

    /**
     * Set in initData before any observer or click handler can use it.
     */
    private lateinit var viewModel: EnquiryPriceDetailViewModel
    private var demandId = 0

    override fun getContentLayout() = R.layout.activity_enquiry_price_detail

    override fun initData(savedInstanceState: Bundle?, intent: Intent?) {
        initActionBar("询价详情")
        // A null intent or a missing extra gives 0, which is still sent to every request.
        demandId = intent?.getIntExtra("demandOrderId", 0) ?: 0
        viewModel = ViewModelProviders.of(this).get(EnquiryPriceDetailViewModel::class.java)
        viewModel.getPriceDetail().observe(this, Observer {
            // The progress bar is hidden on every detail answer, success or failure.
            findViewById<ProgressBar>(R.id.enquiryDetailProgress).visibility = View.GONE
            val order = it?.data?.realData
            // Both a SUCCESS status and a non-null order are needed; otherwise the error body, or
            // a fallback text when there is none, takes the detail text's place.
            if (it?.status == Status.SUCCESS && order != null) {
                showOrder(order)
            } else {
                findViewById<TextView>(R.id.enquiryDetailText).text = it?.errorType?.errorBody ?: "网络连接失败"
            }
        })
        viewModel.getStopOrder().observe(this, Observer {
            if (it?.status == Status.SUCCESS) {
                CommonUtil.toast(this, "已截止报价")
                // The OK result is set before the reload, so the caller sees the change even if
                // the reload fails.
                setResult(Activity.RESULT_OK)
                viewModel.requestPrice(demandId)
            } else {
                CommonUtil.toast(this, it?.errorType?.errorBody ?: "操作失败")
            }
        })
        viewModel.getDeleteOrder().observe(this, Observer {
            if (it?.status == Status.SUCCESS) {
                CommonUtil.toast(this, "已删除")
                setResult(Activity.RESULT_OK)
                // Delete sets OK and closes at once; the detail is not reloaded.
                finish()
            } else {
                CommonUtil.toast(this, it?.errorType?.errorBody ?: "操作失败")
            }
        })
        findViewById<Button>(R.id.enquiryStop).setOnClickListener { viewModel.requestStop(demandId) }
        findViewById<Button>(R.id.enquiryDelete).setOnClickListener { viewModel.requestDelete(demandId) }
        findViewById<Button>(R.id.enquiryQuotation).setOnClickListener {
            // The same screen and extra as ActivityUtil's quotation detail intent.
            val quotation = Intent().setClassName(this, "com.dorlera.automobile.activity.QuotationDetailActivity")
            quotation.putExtra("demandOrderId", demandId)
            startActivity(quotation)
        }
        // Requested after the observers are attached.
        viewModel.requestPrice(demandId)
    }

    private fun showOrder(order: DemandOrder) {
        // A status code with no matching enum value gives null: an empty status name, and the stop
        // and delete buttons both hidden.
        val status = DemandOrderStatus.values().firstOrNull { it.status == order.status }
        // Null parts are dropped and the rest joined by spaces, e.g. "X", null, "Y" gives "X Y";
        // if all are null, carName is shown instead.
        val car = listOfNotNull(order.carBrand, order.carSeries, order.carModel, order.carYear).joinToString(" ")
        val text = StringBuilder()
        text.append("询价单号：").append(order.code ?: "").append('\n')
        // gmtCreate is read as epoch milliseconds and formatted in the device's default time zone.
        text.append("询价时间：").append(SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(Date(order.gmtCreate))).append('\n')
        text.append("状态：").append(status?.statusName ?: "").append('\n')
        text.append("车型：").append(if (car.isEmpty()) order.carName ?: "" else car).append('\n')
        text.append("VIN码：").append(order.vinCode ?: "").append('\n')
        text.append("报价数：").append(order.offerNumber ?: 0).append('\n')
        text.append("\n配件：\n")
        // A null parts list leaves only the heading.
        order.partsList?.forEach { parts ->
            text.append(parts.name ?: "").append("  ").append(parts.oeCode ?: "").append("  ×").append(parts.number).append('\n')
        }
        findViewById<TextView>(R.id.enquiryDetailText).text = text
        findViewById<Button>(R.id.enquiryStop).visibility =
                if (status == DemandOrderStatus.HAS_NOT_OFFER || status == DemandOrderStatus.HAS_OFFER) View.VISIBLE else View.GONE
        findViewById<Button>(R.id.enquiryDelete).visibility =
                if (status == DemandOrderStatus.STOP_OFFER || status == DemandOrderStatus.DONE || status == DemandOrderStatus.INVALID) View.VISIBLE else View.GONE
        // A null offer count counts as 0 and hides the quotation button.
        findViewById<Button>(R.id.enquiryQuotation).visibility = if ((order.offerNumber ?: 0) > 0) View.VISIBLE else View.GONE
    }
}
