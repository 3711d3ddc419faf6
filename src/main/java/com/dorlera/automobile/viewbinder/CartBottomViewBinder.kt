/*
 * Shows one seller's cart group as a list row, and collapses the row completely when none of its
 * cart lines is checked. onCreateViewHolder hands the constructor callback to each ViewHolder.
 * bindProcurementItem then sets the self-support label and the seller name, and fills a nested
 * RecyclerView with the group's OnlineCart entries through CartBottomGoodsViewBinder. Quantity
 * changes reported by that nested binder reach the outer callback on the UI thread.
 */
package com.dorlera.automobile.viewbinder

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.facebook.react.bridge.UiThreadUtil
import com.dorlera.automobile.R
import com.dorlera.automobile.entity.BrandCart
import com.dorlera.automobile.entity.OnlineCart
import me.drakeet.multitype.ItemViewBinder
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

/**
 * Called with no arguments whenever a nested goods row reports a number change. The owner is
 * expected to recompute totals from it.
 */
class CartBottomViewBinder(private val numberChangedListener:()->Unit) :
        ItemViewBinder<BrandCart, CartBottomViewBinder.ViewHolder>() {

    final override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val root = inflater.inflate(R.layout.item_cart_bottom, parent, false)
        return ViewHolder(root, numberChangedListener)
    }

    final override fun onBindViewHolder(holder: ViewHolder, item: BrandCart) {
        holder.bindProcurementItem(item)
    }

    class ViewHolder(itemView: View, private val numberChangedListener:() -> Unit) : RecyclerView.ViewHolder(itemView) {

        /**
         * Setting the width and height to zero together with GONE leaves no blank slot in the
         * list. Showing the row again restores wrap-content height and full width, because
         * recycled holders may arrive collapsed.
         */
        private fun setItemHidden(hidden: Boolean){
            val layoutParams = itemView.layoutParams as RecyclerView.LayoutParams
            if (hidden){
                layoutParams.height = 0
                layoutParams.width = 0
            }else{
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            }
            itemView.visibility = if (hidden) View.GONE else View.VISIBLE
            itemView.layoutParams = layoutParams
        }

        fun bindProcurementItem(brandCart: BrandCart) {

            // For example, a group with three cart lines where one is checked gives 1, and the row
            // is shown. With no checked lines it gives 0, and the row is hidden.
            val selectCount = brandCart.cartList.count { it.isChecked }

            setItemHidden(selectCount == 0)

            // Only a sellerId of "1" shows the self-support label. Both branches set visibility
            // because the holder may be reused for another seller.
            if (brandCart.sellerId == "1") {
                itemView.findViewById<TextView>(R.id.item_self_support).visibility = View.VISIBLE
            } else {
                itemView.findViewById<TextView>(R.id.item_self_support).visibility = View.GONE
            }

            //设置公司名
            itemView.findViewById<TextView>(R.id.item_company_text_view).text = brandCart.sellerNick

            //初始化内部RecycleView
            val multiListener = {
                UiThreadUtil.runOnUiThread { numberChangedListener() }
            }
            // The nested binder receives the wrapped listener, so its callbacks always post
            // numberChangedListener to the UI thread.
            mAdapter.register(OnlineCart::class.java, CartBottomGoodsViewBinder(multiListener))
            itemView.findViewById<RecyclerView>(R.id.item_list_view).layoutManager = LinearLayoutManager(itemView.context)
            itemView.findViewById<RecyclerView>(R.id.item_list_view).adapter = mAdapter

            // Empties the current list, then builds a fresh Items from it plus this group's cart
            // lines. A full refresh follows.
            mAdapter.items.clear()
            val items = Items(mAdapter.items)
            items.addAll(brandCart.cartList)
            mAdapter.items = items
            mAdapter.notifyDataSetChanged()
        }

        /**
         * Created on first access and kept for the holder's lifetime, so rebinding reuses the same
         * nested adapter.
         */
        private val mAdapter: MultiTypeAdapter by lazy {
            MultiTypeAdapter()
        }
    }
}
