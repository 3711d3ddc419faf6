/*
 * Fills order-invoice rows in a MultiType list: the binder inflates each row and passes it, with
 * the list-wide status and two callbacks, to a ViewHolder that redraws the whole row on every
 * bind. A bind first fills the order's goodsList with up to four product images if that list is
 * still null. It then sets the type badge, date, title, totals and status text, followed by the
 * check mark and click toggle and the nested horizontal goods list. Last, it sets up the action
 * button chosen by invoiceStatus. The checked state is stored on the OrderInvoice itself, so it
 * survives view recycling, and the checked-change callback reports each toggle to the owner.
 */
package com.dorlera.automobile.viewbinder

import android.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.dorlera.automobile.R
import com.dorlera.automobile.common.extensions.applyTextColor
import com.dorlera.automobile.common.extensions.context
import com.dorlera.automobile.common.extensions.getContextColor
import com.dorlera.automobile.common.extensions.setVisible
import com.dorlera.automobile.entity.InvoiceGoods
import com.dorlera.automobile.entity.InvoiceStatus
import com.dorlera.automobile.entity.InvoiceType
import com.dorlera.automobile.entity.OrderInvoice
import com.dorlera.automobile.util.ActivityUtil

import kotlinx.android.synthetic.main.invoice_list_item.view.*

import me.drakeet.multitype.ItemViewBinder
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

/**
 * status is shared by every row this binder creates; only InvoiceStatus.HAS_NOT lets rows be
 * checked.
 */
class InvoiceViewBinder(
    private val status: InvoiceStatus,
    private val applyInvoiceListener: (orderInvoice: OrderInvoice) -> Unit,
    private val checkedChangeListener: () -> Unit
) : ItemViewBinder<OrderInvoice, InvoiceViewBinder.ViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val root = inflater.inflate(R.layout.invoice_list_item, parent, false)
        // Every holder gets the same status and callbacks, so all rows report to the same
        // listeners.
        return ViewHolder(root, status, applyInvoiceListener, checkedChangeListener)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: OrderInvoice) {
        holder.bindOrderInvoice(item)
    }

    class ViewHolder(
        itemView: View,
        private val status: InvoiceStatus,
        private val applyInvoiceListener: (orderInvoice: OrderInvoice) -> Unit,
        private val checkedChangeListener: () -> Unit
    ) : RecyclerView.ViewHolder(itemView) {

        /**
         * One nested adapter per holder, created on first use and reused when the holder is
         * rebound to another order.
         */
        private val goodsAdapter by lazy { MultiTypeAdapter() }

        fun bindOrderInvoice(orderInvoice: OrderInvoice) {
            // goodsList works as a cache on the order and is built only while null, so later binds
            // reuse it. An order with no groups ends up with an empty list, not null. For example,
            // groups holding 3 and 2 products give 3 images from the first group and 1 from the
            // second.
            if (orderInvoice.goodsList == null) {
                orderInvoice.goodsList = arrayListOf()
                // At most four product images are collected from the order groups
                orderInvoice.groupList?.forEach { group ->
                    group.orderProductList?.forEach { product ->
                        if (orderInvoice.goodsList!!.size < 4) {
                            (orderInvoice.goodsList as ArrayList<InvoiceGoods>).add(
                                InvoiceGoods(
                                    product.productImg
                                )
                            )
                        }
                    }
                }

            }
            // Any type value other than the ordinary one, including unknown values, is shown as
            // the special type.
            if (orderInvoice.invoiceType == InvoiceType.ORDINARY.invoiceType) {
                itemView.invoice_type.text = InvoiceType.ORDINARY.invoiceTypeName
                itemView.invoice_type.applyTextColor(
                    context.getContextColor(R.color.pigeon_gray)
                )
                itemView.invoice_type.setBackgroundResource(R.drawable.bg_pigeon_gray_border_4dp)
            } else {
                itemView.invoice_type.text = InvoiceType.SPECIAL.invoiceTypeName
                itemView.invoice_type.applyTextColor(
                    context.getContextColor(R.color.clear_sky_blue)
                )
                itemView.invoice_type.setBackgroundResource(R.drawable.bg_clear_sky_blue_border_4dp)
            }
            itemView.date_time.text = orderInvoice.dateTime

            itemView.invoice_title.text = orderInvoice.sellerNick

            // The count covers every product in the order groups, not only the images in goodsList.
            itemView.invoice_fee.text =
                    "共${orderInvoice.groupList?.sumBy { it.orderProductList?.size ?: 0 } ?: 0}件商品 实付款￥${orderInvoice.orderPrice}元"

            // Status -1 has a label only for special invoices and is blank for ordinary ones.
            // Codes 0 and 1 share one label. Any unlisted code gives empty text, so only the
            // prefix is shown.
            val statusText = when (orderInvoice.invoiceStatus) {
                -1 -> if (orderInvoice.invoiceType == InvoiceType.SPECIAL.invoiceType) "待开票" else ""
                0, 1 -> "开票中"
                2 -> "已开票"
                3 -> "已驳回"
                else -> ""
            }
            // The status part is drawn in red through a font tag; statusText only ever holds one
            // of the fixed strings above.
            itemView.invoice_status.text =
                    Html.fromHtml("开票状态:<font color=\"#E22319\">$statusText</font>")
            // The checkbox is shown only on the HAS_NOT list and only for orders whose apply
            // button is enabled. The row click below still toggles isChecked whenever the list
            // status is HAS_NOT.
            itemView.check_status.visibility =
                    if (status == InvoiceStatus.HAS_NOT && orderInvoice.showInvoiceApplyButton) View.VISIBLE else View.GONE
            // The drawable is set from the stored flag on every bind because a recycled view still
            // shows the previous order's state.
            if (orderInvoice.isChecked) {
                itemView.check_status.setBackgroundResource(R.drawable.ic_checked)
            } else {
                itemView.check_status.setBackgroundResource(R.drawable.ic_unchecked)
            }
            // The listener is replaced on each bind so it captures the current order. It flips the
            // stored flag, updates the drawable in place without a rebind, then calls the owner.
            itemView.setOnClickListener {
                if (status == InvoiceStatus.HAS_NOT) {
                    orderInvoice.isChecked = !orderInvoice.isChecked
                    if (orderInvoice.isChecked) {
                        itemView.check_status.setBackgroundResource(R.drawable.ic_checked)
                    } else {
                        itemView.check_status.setBackgroundResource(R.drawable.ic_unchecked)
                    }
                    checkedChangeListener.invoke()
                }

            }
            // Registration, layout manager and adapter are all reassigned on every bind of this
            // holder.
            goodsAdapter.register(InvoiceGoods::class.java, InvoiceGoodsViewBinder())
            itemView.product_layout.layoutManager =
                    LinearLayoutManager(context).apply { orientation = LinearLayoutManager.HORIZONTAL }
            itemView.product_layout.adapter = goodsAdapter
            // A new Items list is handed to the adapter rather than goodsList itself, and
            // notifyDataSetChanged redraws the images for the newly bound order.
            val items = Items()
            orderInvoice.goodsList?.forEach {
                items.add(it)
            }
            goodsAdapter.items = items
            goodsAdapter.notifyDataSetChanged()

            // The button follows the raw status code. -1 applies, or explains why it can't; 2
            // opens the detail screen by invoiceSn; 3 applies again through the same apply
            // callback; other codes hide the button.
            when (orderInvoice.invoiceStatus) {
                -1 -> {
                    itemView.invoice_action.setVisible(true)
                    itemView.invoice_action.text = "申请开票"
                    // When applying is not allowed, the button stays visible but grey. A tap then
                    // shows showInvoiceApplyDesc, or a fixed fallback message if that is null.
                    if (orderInvoice.showInvoiceApplyButton) {
                        itemView.invoice_action.setBackgroundResource(R.drawable.bg_orange_border_4dp)
                        itemView.invoice_action.applyTextColor(
                            context.getContextColor(R.color.dark_orange)
                        )
                        itemView.invoice_action.setOnClickListener { applyInvoiceListener(orderInvoice) }
                    } else {
                        itemView.invoice_action.setBackgroundResource(R.drawable.bg_gray_border_4dp)
                        itemView.invoice_action.applyTextColor(
                            context.getContextColor(R.color.pigeon_dark_gray)
                        )
                        itemView.invoice_action.setOnClickListener {
                            AlertDialog.Builder(context)
                                .setMessage(
                                    orderInvoice.showInvoiceApplyDesc ?: "该订单当前无法申请开票"
                                )
                                .setPositiveButton("确定", null)
                                .show()
                        }
                    }
                }
                2 -> {
                    itemView.invoice_action.setVisible(true)
                    itemView.invoice_action.text = "发票详情"
                    itemView.invoice_action.setBackgroundResource(R.drawable.bg_orange_border_4dp)
                    itemView.invoice_action.applyTextColor(
                        context.getContextColor(R.color.dark_orange)
                    )
                    itemView.invoice_action.setOnClickListener {
                        ActivityUtil.startInvoiceDetail(context, orderInvoice.invoiceSn)
                    }
                }
                3 -> {
                    itemView.invoice_action.setVisible(true)
                    itemView.invoice_action.text = "重新开票"
                    itemView.invoice_action.setBackgroundResource(R.drawable.bg_orange_border_4dp)
                    itemView.invoice_action.applyTextColor(
                        context.getContextColor(R.color.dark_orange)
                    )
                    itemView.invoice_action.setOnClickListener { applyInvoiceListener(orderInvoice) }
                }
                else -> {
                    // Codes 0, 1 and any unknown code get no action button.
                    itemView.invoice_action.setVisible(false)
                }

            }
        }
    }
}
