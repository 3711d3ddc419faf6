/*
 * Shows one after-sale service order: it reads a sale id from the launching intent, fetches the
 * order through SaleService and fills the activity_sale layout from the returned Sale. initViews
 * runs first. It sets up the toolbar, then either starts loadData or shows the empty text at once.
 * The callback in loadData chooses between the failure layout, the empty text and the full order
 * view. It then maps the numeric sale status to a label, a badge background and a progress-bar
 * position, and finally hands the returned products to addProductViews, which inflates one row per
 * product with its own image grid. The statusText field carries the label from the status switch
 * to the status badge and the progress explanation.
 */
package com.dorlera.automobile.activity

import com.dorlera.automobile.R
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.dorlera.automobile.base.BaseActivity
import com.dorlera.automobile.common.extensions.applyTextColor
import com.dorlera.automobile.common.extensions.setTextOrGone
import com.dorlera.automobile.common.extensions.setVisible
import com.dorlera.automobile.commonbusiness.http.entity.ErrorType
import com.dorlera.automobile.commonbusiness.http.entity.Result
import com.dorlera.automobile.commonbusiness.http.util.RestClient
import com.dorlera.automobile.entity.ImgSize
import com.dorlera.automobile.commonbusiness.util.CommonBusinessUtil
import com.dorlera.automobile.entity.Product
import com.dorlera.automobile.entity.Sale
import com.dorlera.automobile.entity.SaleProgress
import com.dorlera.automobile.rest.util.TQNetworkCallback
import com.dorlera.automobile.rest.service.SaleService
import com.dorlera.automobile.util.ActivityUtil
import com.dorlera.automobile.util.AppUtil
import com.dorlera.automobile.view.SaleGridDividerItemDecoration
import com.dorlera.automobile.viewbinder.SaleDetailsImageViewBinder

import kotlinx.android.synthetic.main.activity_sale.*

import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

/**
 * Supplies only the layout id and the view setup through the BaseActivity overrides; all data
 * loading starts from initViews.
 */
class SaleDetailsActivity : BaseActivity() {

    /**
     * Service proxy built from the shared RestClient instance when the activity is constructed;
     * its getSaleDetail call is enqueued in loadData.
     */
    private val saleService = RestClient.getInstance().create(SaleService::class.java)

    /**
     * Label set by the status switch in onSuccess. It starts empty, and a status code outside 0 to
     * 8 leaves it as it was before it is written to the status badge and the progress explanation.
     */
    private var statusText: String = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_sale
    }

    /**
     * Only a non-empty "saleId" extra starts a request. A null intent, a missing extra or an empty
     * string all go straight to the empty text.
     */
    override fun initViews(savedInstanceState: Bundle?, intent: Intent?) {
        toolbar_left_btn.setOnClickListener {
            goBack()
        }
        toolbar_title.text = "服务单详情"

        // Keeps the order section hidden until a successful response with content makes it visible
        // again.
        sale_total_layout.visibility = View.GONE
        val saleId = intent?.getStringExtra("saleId")
        if (!saleId.isNullOrEmpty()) {
            // The non-null assertion holds because isNullOrEmpty returned false just above.
            loadData(saleId!!)
        } else {
            empty_text.visibility = View.VISIBLE
            empty_text.text = "暂无数据"
        }
    }

    /**
     * Shows the spinner and enqueues the detail request. Every later UI change happens in the
     * callback, and both the error and the success paths hide the spinner first.
     */
    private fun loadData(saleId: String) {
        progress.visibility = View.VISIBLE
        saleService.getSaleDetail(saleId).enqueue(object : TQNetworkCallback<Sale>(Sale::class.java) {
            // A failed request hides the order section and shows the failure layout; the empty
            // text is left untouched.
            override fun onError(type: ErrorType?) {
                progress.visibility = View.GONE
                sale_total_layout.visibility = View.GONE
                loading_fail_layout.visibility = View.VISIBLE
            }

            // A successful call with null content still ends in the empty-text branch at the
            // bottom.
            override fun onSuccess(result: Result<Sale>?, content: Sale?) {
                progress.visibility = View.GONE
                loading_fail_layout.visibility = View.GONE
                if (content != null) {
                    empty_text.visibility = View.GONE
                    sale_total_layout.visibility = View.VISIBLE

                    // Built as HTML so the company name alone gets the font color; companyName is
                    // inserted into the markup as it is.
                    service_provider.text = Html.fromHtml("本次售后服务由<font color=\"#E12319\">" + content.companyName + "</font>为您提供")
                    // The service number shown is the saleId passed in, not a field read from the
                    // response.
                    service_sn.text = "服务单号：" + saleId
                    order_sn.text = "订单号：" + content.orderSn
                    service_time.text = "申请时间：" + content.applyTime

                    val tmpOperatorLogList = content.operatorLogList
                    // The bar's total count equals the number of log entries. The text row is
                    // cleared first so that a repeated load does not add a second set of labels.
                    if (tmpOperatorLogList != null && !tmpOperatorLogList.isEmpty()) {
                        sale_progress.setTotalCount(tmpOperatorLogList.size)
                        sale_progress_text_layout.removeAllViews()
                        for (item in tmpOperatorLogList) {
                            // Inflated with a null parent, so the width and weight come only from
                            // the LayoutParams built below.
                            val itemView = layoutInflater.inflate(R.layout.item_sale_details_product, null)
                            itemView.findViewById<TextView>(R.id.progress_info).text = item.statusName
                            // Terminal is checked first, so an entry that is both terminal and
                            // done gets the terminal color; entries that are neither done nor
                            // available get the third color.
                            itemView.findViewById<TextView>(R.id.progress_info).applyTextColor(
                                    Color.parseColor(
                                            if (item.isTerminal) {//已终止
                                                "#E12319"
                                            } else if (item.isDone || item.isAvailable) {
                                                "#00A854"
                                            } else {
                                                "#999999"
                                            }))
                            itemView.findViewById<TextView>(R.id.progress_time).setTextOrGone(item.gmtCreateName)
                            // Weight 1.0 on every label splits the row equally; with four log
                            // entries, each label takes a quarter of the width.
                            val params = LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f)
                            sale_progress_text_layout.addView(itemView, params)
                        }
                    } else {
                        // With no log entries the bar is hidden, though the status switch below
                        // still sets a position on it.
                        sale_progress.visibility = View.GONE
                    }

                    // Progress positions by code: 0 and 1 go to position 1, 2 and 4 to position 2,
                    // 7 to 3, 5 to 4 and 6 to 5. Codes 3 and 8 instead mark failure at position 1
                    // with their own background. Only code 6 shows the complete tag.
                    when (content.saleStatus) {
                        0 -> {
                            statusText = "已提交"
                            complete_tag.visibility = View.INVISIBLE
                            status.setBackgroundResource(R.drawable.ic_status_376)
                            sale_progress.setNowPosition(1f)
                        }
                        1 -> {
                            statusText = "审核中"
                            complete_tag.visibility = View.INVISIBLE
                            status.setBackgroundResource(R.drawable.ic_status_376)
                            sale_progress.setNowPosition(1f)
                        }
                        2 -> {
                            statusText = "待退货"
                            complete_tag.visibility = View.INVISIBLE
                            status.setBackgroundResource(R.drawable.ic_status_376)
                            sale_progress.setNowPosition(2f)
                        }
                        3 -> {
                            statusText = "审核未通过"
                            complete_tag.visibility = View.INVISIBLE
                            status.setBackgroundResource(R.drawable.ic_status_377)
                            sale_progress.setFailPosition(1f)
                        }
                        4 -> {
                            statusText = "退货中"
                            complete_tag.visibility = View.INVISIBLE
                            status.setBackgroundResource(R.drawable.ic_status_376)
                            sale_progress.setNowPosition(2f)
                        }
                        5 -> {
                            statusText = "退款中"
                            complete_tag.visibility = View.INVISIBLE
                            status.setBackgroundResource(R.drawable.ic_status_376)
                            sale_progress.setNowPosition(4f)
                        }
                        6 -> {
                            statusText = "退款完成"
                            complete_tag.visibility = View.VISIBLE
                            status.setBackgroundResource(R.drawable.ic_status_374)
                            sale_progress.setNowPosition(5f)
                        }
                        7 -> {
                            statusText = "退凭据中"
                            complete_tag.visibility = View.INVISIBLE
                            status.setBackgroundResource(R.drawable.ic_status_376)
                            sale_progress.setNowPosition(3f)
                        }
                        8 -> {
                            statusText = "取消售后"
                            complete_tag.visibility = View.INVISIBLE
                            status.setBackgroundResource(R.drawable.ic_status_377)
                            sale_progress.setFailPosition(1f)
                        }
                        else -> {
                            // Any other code hides the status badge and the complete tag without
                            // touching the progress bar or statusText.
                            status.visibility = View.INVISIBLE
                            complete_tag.visibility = View.INVISIBLE
                        }
                    }
                    status.text = statusText

                    // The refund type matters only when sellerId is 1. refundType 0 gives the
                    // bank-card text, with the card tail in parentheses when refundCardNumber is
                    // present, and refundType 1 gives the original-payment text. Any other
                    // combination, for example sellerId 2 with refundType 0, gets the generic
                    // amount label.
                    bank_card.text = if (content.sellerId == 1 && content.refundType == 0)
                        "返回至银行卡${if (content.refundCardNumber.isNullOrEmpty()) "" else "（尾号" +
                        content.refundCardNumber + ")"}"
                    else
                        if (content.sellerId == 1 && content.refundType == 1) "原支付方式返回" else "应退款金额"
                    // returnAmount is appended after the currency sign without any formatting.
                    refund_amount.text = "¥" + content.returnAmount
                    // The converted-amount pair is always hidden on this screen.
                    convert_amount.visibility = View.GONE
                    convert_amount_text.visibility = View.GONE

                    // All four receiver rows share one condition, sellerId 1 with
                    // applyEvidenceType 2. Their texts below are filled either way, so hidden rows
                    // still hold values.
                    receive_info_title.visibility =
                            if (content.sellerId == 1 && content.applyEvidenceType == 2) View.VISIBLE else View.GONE
                    receive_info_person.visibility =
                            if (content.sellerId == 1 && content.applyEvidenceType == 2) View.VISIBLE else View.GONE
                    receive_info_phone.visibility =
                            if (content.sellerId == 1 && content.applyEvidenceType == 2) View.VISIBLE else View.GONE
                    receive_info_address.visibility =
                            if (content.sellerId == 1 && content.applyEvidenceType == 2) View.VISIBLE else View.GONE
                    // A null or empty receiver field is shown as an empty string.
                    receive_info_person_text.text = if (content.evidenceReceiver.isNullOrEmpty()) "" else content.evidenceReceiver
                    receive_info_phone_text.text = if (content.evidenceReceiverPhone.isNullOrEmpty()) "" else content.evidenceReceiverPhone
                    receive_info_address_text.text = if (content.evidenceReceiverAddress.isNullOrEmpty()) "" else content.evidenceReceiverAddress

                    // The three logistics rows are hidden only when both the shipping code and the
                    // company are empty; either one alone shows all three.
                    logistics_info_title.visibility =
                            if (content.shippingCode.isNullOrEmpty() && content.shippingCompany.isNullOrEmpty()) View.GONE else View.VISIBLE
                    logistics_info_no.visibility =
                            if (content.shippingCode.isNullOrEmpty() && content.shippingCompany.isNullOrEmpty()) View.GONE else View.VISIBLE
                    logistics_info_company.visibility =
                            if (content.shippingCode.isNullOrEmpty() && content.shippingCompany.isNullOrEmpty()) View.GONE else View.VISIBLE
                    logistics_info_no_text.text = if (content.shippingCode.isNullOrEmpty()) "" else content.shippingCode
                    logistics_info_company_text.text = if (content.shippingCompany.isNullOrEmpty()) "" else content.shippingCompany
                    // An empty or null shipping fee shows a fixed zero amount as plain text;
                    // otherwise the fee is wrapped in colored HTML.
                    difference_cause_text.text = if (content.shippingFee.isNullOrEmpty()) {
                        "¥0.00"
                    } else {
                        Html.fromHtml("<font color=\"#E12319\">¥${content.shippingFee}</font>")
                    }

                    val invoiceSnList = content.invoiceSnList
                    // Each invoice number gets its own prefixed line. Two numbers give two lines
                    // plus a trailing newline. Both gray separators are shown or hidden together
                    // with the invoice block.
                    if (invoiceSnList != null && !invoiceSnList.isEmpty()) {
                        grayBg.visibility = View.VISIBLE
                        invoiceSnLayout.visibility = View.VISIBLE
                        grayBg1.visibility = View.VISIBLE
                        val sb = StringBuilder()
                        for (invoiceSn in invoiceSnList) {
                            sb.append("发票申请单号：")
                            sb.append(invoiceSn)
                            sb.append("\n")
                        }
                        invoiceSnListView.text = sb.toString()
                    } else {
                        grayBg.visibility = View.GONE
                        invoiceSnLayout.visibility = View.GONE
                        grayBg1.visibility = View.GONE
                    }

                    // For sellerId 1 the explanation joins the sale id with the current status
                    // label, and the button passes the same log list to
                    // ActivityUtil.startSaleProgressActivity. For any other seller both are
                    // hidden.
                    if (content.sellerId == 1) {
                        progress_explain.visibility = View.VISIBLE
                        progress_explain.text = "您的服务单" + saleId + "，" + statusText
                        progress_details_btn.setOnClickListener { v ->
                            ActivityUtil.startSaleProgressActivity(mActivity, content.operatorLogList
                                    as ArrayList<SaleProgress>, null)
                        }
                    } else {
                        progress_explain.visibility = View.GONE
                        progress_details_btn.visibility = View.GONE
                    }

                    // Unlike the bank_card label, this check ignores sellerId. refundType 0 shows
                    // the three bank detail rows and hides details_refund, and any other value
                    // does the reverse.
                    if (content.refundType == 0) {
                        sale_bank_info.visibility = View.VISIBLE
                        details_card_number.visibility = View.VISIBLE
                        details_bank_custom.visibility = View.VISIBLE
                        details_bank_name.visibility = View.VISIBLE
                        details_refund.visibility = View.GONE
                        details_card_number_text.text = content.refundCardNo
                        details_bank_custom_text.text = content.refundCardAccount
                        details_bank_name_text.text = content.refundCardBankName
                    } else {
                        sale_bank_info.visibility = View.GONE
                        details_card_number.visibility = View.GONE
                        details_bank_custom.visibility = View.GONE
                        details_bank_name.visibility = View.GONE
                        details_refund.visibility = View.VISIBLE
                    }

                    // goodsReturnWay 0 picks the first label; every other value, null-free or not,
                    // gets the second.
                    details_product_refund_way_text.text = if (content.goodsReturnWay == 0) "上门取件"
                    else "客户寄回"
                    details_custom_name_text.text = content.recoverContact
                    details_custom_mobile_text.text = content.recoverContactMobile

                    // Product rows are built last, once all header and refund views are filled.
                    addProductViews(content.returnBillGoodsList)
                } else {
                    // Null content hides the order section and shows the empty text.
                    sale_total_layout.visibility = View.GONE
                    empty_text.visibility = View.VISIBLE
                    empty_text.text = "暂无数据"
                }
            }
        })
    }

    /**
     * Rebuilds the product list from scratch on each call by clearing sale_product_layout first.
     * Each product gets a newly inflated row with its own MultiTypeAdapter, in which String items
     * are drawn by SaleDetailsImageViewBinder.
     */
    private fun addProductViews(returnBillGoodsList: List<Product>) {
        sale_product_layout.removeAllViews()
        returnBillGoodsList?.let {
            for (item in it) {
                val itemView = layoutInflater.inflate(R.layout.item_sale_details_progress, null)
                val adapter = MultiTypeAdapter()
                adapter.register(String::class.java, SaleDetailsImageViewBinder())

                itemView.findViewById<RecyclerView>(R.id.item_list_view).adapter = adapter
                // Images sit in a five-column grid, so seven URLs fill one full row and two cells
                // of a second.
                itemView.findViewById<RecyclerView>(R.id.item_list_view).layoutManager = GridLayoutManager(mActivity, 5)
                itemView.findViewById<RecyclerView>(R.id.item_list_view).addItemDecoration(SaleGridDividerItemDecoration())
                // The product image is requested at ImgSize.Small through the URL built by
                // CommonBusinessUtil.
                Glide.with(mActivity)
                        .load(CommonBusinessUtil.getImageUrl(item.productImg, ImgSize.Small))
                        .into(itemView.findViewById(R.id.item_img) as ImageView)
                itemView.findViewById<TextView>(R.id.item_name).text = item.productName
                // The OE number view is shown only when oeNum is non-empty.
                itemView.findViewById<TextView>(R.id.itemOE).setVisible(!TextUtils.isEmpty(item.oeNum))
                itemView.findViewById<TextView>(R.id.itemOE).text = item.oeNum
                // INVISIBLE, not GONE, keeps the brand line's space when both the quality name and
                // the brand name are empty.
                if (TextUtils.isEmpty(item.goodsQualityName) && TextUtils.isEmpty(item.brandName))
                    itemView.findViewById<TextView>(R.id.itemBrand).visibility = View.INVISIBLE
                else
                    itemView.findViewById<TextView>(R.id.itemBrand).visibility = View.VISIBLE
                // Shows the quality name followed by the brand name in full-width parentheses.
                itemView.findViewById<TextView>(R.id.itemBrand).text = item.goodsQualityName + "（" + item.brandName + "）"
                itemView.findViewById<TextView>(R.id.item_number).text = "数量：" + item.returnQty
                // The price is colored through HTML and followed by the minimum measure unit.
                itemView.findViewById<TextView>(R.id.item_price).text =
                        Html.fromHtml("<font color=\"#E12319\">¥ " + item.returnPrice + "</font>  /" + item.minMeasureUnit)
                AppUtil.setText(itemView.findViewById<TextView>(R.id.item_sale_type), "售后类型： " + item.billType)
                AppUtil.setText(itemView.findViewById<TextView>(R.id.item_sale_reason), "售后原因： " + item
                        .returnReason)
                AppUtil.setText(itemView.findViewById<TextView>(R.id.item_sale_explain), "售后说明： " + item.returnDesc)
                // Discount rows appear only for a reduceAmount above zero; zero or a negative
                // amount hides all three.
                if (item.reduceAmount > 0) {
                    itemView.findViewById<ImageView>(R.id.item_line_two).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.item_sale_convert).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.convert_price).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.item_sale_convert).text = "折价原因： " + item.returnComment
                    itemView.findViewById<TextView>(R.id.convert_price).text =
                            Html.fromHtml("<font color=\"#999999\">折价：</font><font color=\"#E12319\">" +
                                    "- ¥ " + item.reduceAmount + "</font>  /" + item.minMeasureUnit)
                } else {
                    itemView.findViewById<ImageView>(R.id.item_line_two).visibility = View.GONE
                    itemView.findViewById<TextView>(R.id.item_sale_convert).visibility = View.GONE
                    itemView.findViewById<TextView>(R.id.convert_price).visibility = View.GONE
                }
                if (!adapter.items.isEmpty()) {
                    adapter.items.clear()
                }
                // Image URLs arrive as one comma-separated string. Trailing empty pieces are
                // dropped but inner ones kept, so "a,b," yields two items and "a,,b" yields three,
                // one of them empty. The new Items list copies the current items before the URLs
                // are added, and the adapter is then told to redraw.
                val cardUrlList = item.cardUrl
                if (!cardUrlList.isNullOrEmpty()) {
                    val mAdvertisements = item.cardUrl.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    val itemList = Items(adapter.items)
                    itemList.addAll(mAdvertisements)
                    adapter.items = itemList
                    adapter.notifyDataSetChanged()
                }

                // Rows are appended in the order of returnBillGoodsList.
                sale_product_layout.addView(itemView)
            }
        }
    }

}
