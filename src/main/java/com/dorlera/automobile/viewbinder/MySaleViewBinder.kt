/*
 * Renders one after-sale record per row of a MultiType RecyclerView list. The binder inflates
 * item_my_sale into a ViewHolder and passes each Sale to bindSale. bindSale fills in the bill
 * number, a status badge chosen from saleStatus, an optional logistics button and a nested list of
 * the sale's returned goods. Each ViewHolder keeps its own nested adapter, so a recycled row
 * reuses it and replaces its items on every bind. Tapping the row or a nested product opens the
 * details for the same bill number.
 */
package com.dorlera.automobile.viewbinder

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.dorlera.automobile.R
import com.dorlera.automobile.entity.Product
import com.dorlera.automobile.entity.Sale
import com.dorlera.automobile.util.ActivityUtil

import kotlinx.android.synthetic.main.item_my_sale.view.*

import me.drakeet.multitype.ItemViewBinder
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

/**
 * Produces sale views from Sales
 */
class MySaleViewBinder : ItemViewBinder<Sale, MySaleViewBinder.ViewHolder>() {

    /**
     * Inflates with attachToRoot false so the RecyclerView attaches the row itself.
     */
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.item_my_sale, parent, false)
        return ViewHolder(view)
    }

    /**
     * All field setup is delegated to the holder, so each bind fully resets a recycled row.
     */
    override fun onBindViewHolder(holder: ViewHolder, item: Sale) {
        holder.bindSale(item)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Created on the first bind and kept for the holder's lifetime, so a recycled row reuses
         * the same nested adapter.
         */
        private val mAdapter: MultiTypeAdapter by lazy { MultiTypeAdapter() }

        fun bindSale(sale: Sale) {
            itemView.item_order_sn.setText(sale.billNo)
            // Reset before the status switch so a row recycled from a hidden badge shows again;
            // the bottom line is hidden here because only status 2 shows it.
            itemView.item_status.setVisibility(View.VISIBLE)
            itemView.item_bottom_line.setVisibility(View.GONE)
            // Only visibility depends on isShowShippingButton; the click listener is attached
            // either way.
            itemView.item_logistics_info.setVisibility(if (sale.isShowShippingButton) View.VISIBLE else View.GONE)
            itemView.item_logistics_info.setText("填写物流信息")
            itemView.item_logistics_info.setOnClickListener {
                ActivityUtil.startLogistics(itemView.context, sale, 11)
            }
            // Codes 0 to 8 each set a label and a background: 3 and 8 use the stroke shape, 6 the
            // end shape, and the rest the filled shape. Any other code hides the badge.
            when (sale.saleStatus) {
                0 -> {
                    itemView.item_status.setText("已提交")
                    itemView.item_status.setBackgroundResource(R.drawable.shape_order_status)
                }
                1 -> {
                    itemView.item_status.setText("审核中")
                    itemView.item_status.setBackgroundResource(R.drawable.shape_order_status)
                }
                2 -> {
                    itemView.item_status.setText("待退货")
                    itemView.item_status.setBackgroundResource(R.drawable.shape_order_status)
                    itemView.item_bottom_line.setVisibility(View.VISIBLE)
                }
                3 -> {
                    itemView.item_status.setText("审核未通过")
                    itemView.item_status.setBackgroundResource(R.drawable.shape_order_stroke)
                }
                4 -> {
                    itemView.item_status.setText("退货中")
                    itemView.item_status.setBackgroundResource(R.drawable.shape_order_status)
                }
                5 -> {
                    itemView.item_status.setText("退款中")
                    itemView.item_status.setBackgroundResource(R.drawable.shape_order_status)
                }
                6 -> {
                    itemView.item_status.setText("退款完成")
                    itemView.item_status.setBackgroundResource(R.drawable.shape_order_status_end)
                }
                7 -> {
                    itemView.item_status.setText("退凭据中")
                    itemView.item_status.setBackgroundResource(R.drawable.shape_order_status)
                }
                8 -> {
                    itemView.item_status.setText("取消售后")
                    itemView.item_status.setBackgroundResource(R.drawable.shape_order_stroke)
                }
                else -> itemView.item_status.setVisibility(View.GONE)
            }

            // Same action as the row click, handed to each nested product binder.
            val function: () -> Unit = { ActivityUtil.startSaleDetails(itemView.context, sale.billNo) }
            mAdapter.register(Product::class.java, SaleProductViewBinder(function))

            itemView.item_list_view.layoutManager = LinearLayoutManager(itemView.context)
            itemView.item_list_view.adapter = mAdapter

            // Clearing first and then copying into a new Items list means only this sale's goods
            // remain: a row reused from a sale with three goods and bound to one with a single
            // good shows one.
            mAdapter.items.clear()
            mAdapter.setItems(Items(mAdapter.items).let {
                it.addAll(sale.returnBillGoodsList)
                return@let it
            })
            // The whole list was replaced, so a full refresh is needed.
            mAdapter.notifyDataSetChanged()

            itemView.setOnClickListener{ ActivityUtil.startSaleDetails(itemView.context, sale.billNo) }
        }

    }

    /**
     * Empty; the binder keeps no shared state.
     */
    companion object {
    }
}
