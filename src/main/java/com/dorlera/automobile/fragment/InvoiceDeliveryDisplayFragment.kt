/*
 * Shows one invoice delivery record read-only and sends the user to the host activity's edit
 * screen. newInstance stores the record in the arguments, initData reads it back and fills the
 * views, and setInvoiceDeliveryInfo can later swap in a new record and refresh the views.
 */
package com.dorlera.automobile.fragment

import android.os.Bundle
import android.text.TextUtils
import com.dorlera.automobile.R
import com.dorlera.automobile.activity.InvoiceDeliveryInfoActivity
import com.dorlera.automobile.base.BaseFragment
import com.dorlera.automobile.entity.InvoiceDeliveryInfo
import kotlinx.android.synthetic.main.fragment_invoice_delivery_display.*

class InvoiceDeliveryDisplayFragment : BaseFragment() {
    private lateinit var invoiceDeliveryInfo: InvoiceDeliveryInfo

    companion object {
        fun newInstance(invoiceDeliveryInfo: InvoiceDeliveryInfo): InvoiceDeliveryDisplayFragment {
            val fragment = InvoiceDeliveryDisplayFragment()
            val args = Bundle()
            // The key must match the one read in initData.
            args.putSerializable("invoiceDeliveryInfo", invoiceDeliveryInfo)
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_invoice_delivery_display

    // With no arguments, an empty InvoiceDeliveryInfo is shown instead.
    override fun initData() {
        // 从参数获取数据
        invoiceDeliveryInfo = arguments?.getSerializable("invoiceDeliveryInfo") as InvoiceDeliveryInfo? ?: InvoiceDeliveryInfo()

        populateViews()
        setupListeners()
    }

    private fun populateViews() {
        delivery_name.text = invoiceDeliveryInfo.deliveryName
        delivery_tel.text = invoiceDeliveryInfo.deliveryPhone

        // 地址拼接
        val fullAddress = "${invoiceDeliveryInfo.provinceName}${invoiceDeliveryInfo.cityName}${invoiceDeliveryInfo.districtName}${invoiceDeliveryInfo.streetName}"
        // A null part becomes the text "null" in the template and is removed here, so province "A"
        // with a null city shows as "A".
        delivery_location.text = fullAddress.replace("null", "")
        delivery_address.text = invoiceDeliveryInfo.deliveryAddress
        // 安全检查邮箱是否为空
        val emailText = if (TextUtils.isEmpty(invoiceDeliveryInfo.deliveryEmail)) {
            "无"  // 空邮箱显示"无"
        } else {
            invoiceDeliveryInfo.deliveryEmail
        }
        delivery_email.text = emailText
    }

    private fun setupListeners() {
        // Only works inside InvoiceDeliveryInfoActivity; any other host throws ClassCastException.
        edit.setOnClickListener {
            (activity as InvoiceDeliveryInfoActivity).showEditFragment()
        }
    }

    // Call only after the views exist, because populateViews writes to them directly.
    fun setInvoiceDeliveryInfo(invoiceDeliveryInfo: InvoiceDeliveryInfo) {
        this.invoiceDeliveryInfo = invoiceDeliveryInfo
        populateViews()
    }

}
