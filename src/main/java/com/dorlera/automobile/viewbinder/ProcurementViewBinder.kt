/*
 * Renders one seller group (BrandCart) in the procurement list, with a nested RecyclerView listing
 * its OnlineCart entries. onBindViewHolder passes the outer adapter's item count so the holder can
 * hide the divider on the last row. On each bind the holder derives the group's isSelect from its
 * entries, wires a toggle that checks or unchecks every available entry, and refills the nested
 * adapter. Changes made here or in an entry row are passed upward through dataChanged.
 */
package com.dorlera.automobile.viewbinder

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.dorlera.automobile.R
import com.dorlera.automobile.entity.BrandCart
import com.dorlera.automobile.entity.OnlineCart
import me.drakeet.multitype.ItemViewBinder
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class ProcurementViewBinder(private val dataChanged: () -> Unit, private val itemLongClickListener: (OnlineCart) -> Unit) : ItemViewBinder<BrandCart, ProcurementViewBinder.ViewHolder>() {


    override fun onBindViewHolder(holder: ViewHolder, item: BrandCart) {
        // The outer list size lets the holder tell whether this row is the last one.
        holder.bindProcurementItem(item, adapter.items.size)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.item_procurement, parent, false)
        return ViewHolder(view, dataChanged, itemLongClickListener)
    }


    class ViewHolder(itemView: View, private val dataChanged: () -> Unit, private val itemLongClickListener: (OnlineCart) -> Unit) : RecyclerView.ViewHolder(itemView) {

        /**
         * Created once per holder and reused on every later bind.
         */
        private val mItemListAdapter by lazy {
            MultiTypeAdapter()
        }

        fun bindProcurementItem(crandCart: BrandCart, itemCount: Int) {
            val position = adapterPosition
            // With 5 rows, only the row at position 4 hides item_rectangle.
            if (position == itemCount - 1) {
                itemView.findViewById<ImageView>(R.id.item_rectangle).visibility = View.GONE
            } else {
                itemView.findViewById<ImageView>(R.id.item_rectangle).visibility = View.VISIBLE
            }
            if (crandCart.sellerId == "1") itemView.findViewById<TextView>(R.id.item_self_support).visibility = View.VISIBLE else itemView.findViewById<TextView>(R.id.item_self_support).visibility = View.GONE
            itemView.findViewById<ImageView>(R.id.item_choose_image_view).setOnClickListener {
                // Turning the group on checks only available entries, and unavailable ones stay
                // unchecked; turning it off unchecks all of them.
                crandCart.isSelect = !crandCart.isSelect
                for (cart in crandCart.cartList!!) {
                    cart.isChecked = crandCart.isSelect &&cart.available
                }
                dataChanged.invoke()
            }

            // Unavailable items count as selected
            val checkCount = crandCart.cartList!!.filter {
                it.isChecked || !it.available
            }.size

            // For example, with 3 entries where 1 is checked and 2 are unavailable, checkCount is
            // 3, so the group counts as selected.
            crandCart.isSelect = checkCount == crandCart.cartList.size
            val imageView = if (crandCart.isSelect) {
                itemView.findViewById<ImageView>(R.id.item_choose_image_view)
            } else {
                itemView.findViewById<ImageView>(R.id.item_choose_image_view)
            }
            val resId = if (crandCart.isSelect) R.drawable.procurement_choose_item else R.drawable.procurement_un_choose_item
            imageView.setImageResource(resId)
            val validCount = crandCart.cartList!!.filter {
                !it.available
            }.size
            // When every entry is unavailable, this image replaces the one set just above, so
            // these steps must stay in this order.
            if (validCount == (crandCart.cartList.size)) {
                itemView.findViewById<ImageView>(R.id.item_choose_image_view).setImageResource(R.drawable.procurement_invalid_choose_item)
            }
            val itemTextView = itemView.findViewById<TextView>(R.id.item_company_text_view)
            itemTextView.text = crandCart.sellerNick
            mItemListAdapter.register(OnlineCart::class.java,
                ProcurementItemViewBinder({
                    dataChanged.invoke()
                    val trueCount = crandCart.cartList.filter {
                        it.isChecked
                    }.size
                    crandCart.isSelect = trueCount == crandCart.cartList.size

                }, itemLongClickListener))

            val itemListView = itemView.findViewById<RecyclerView>(R.id.item_list_view)
            itemListView.layoutManager = LinearLayoutManager(itemView.context)
            itemListView.adapter = mItemListAdapter
            mItemListAdapter.items.clear()
            // Built from the list that was just cleared, so the new list ends up holding exactly
            // this group's cartList entries.
            val items = Items(mItemListAdapter.items)
            items.addAll(crandCart.cartList!!)
            mItemListAdapter.items = items
            mItemListAdapter.notifyDataSetChanged()
        }

    }

}
