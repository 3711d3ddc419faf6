/*
 * Renders each Address as a selectable row in a MultiType RecyclerView list and reports taps on
 * rows that are not already selected. Each inflated row gets a ViewHolder carrying the
 * constructor's listener, and onBindViewHolder hands all view work to bindAddress. Which row is
 * highlighted comes only from the Address's own isSelect flag, which this binder never changes. A
 * different row only lights up after the caller updates those flags and rebinds.
 */
package com.dorlera.automobile.viewbinder

import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.dorlera.automobile.R
import com.dorlera.automobile.common.extensions.applyTextColor
import com.dorlera.automobile.entity.Address

import kotlinx.android.synthetic.main.item_drawer_address_choose.view.*

import me.drakeet.multitype.ItemViewBinder

/**
 * The listener receives the tapped Address and is shared by every row this binder creates.
 */
class DrawerAddressChooseViewBinder(private val addressChangedListener: (Address) -> Unit) :
    ItemViewBinder<Address, DrawerAddressChooseViewBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): DrawerAddressChooseViewBinder.ViewHolder {
        val view = inflater.inflate(R.layout.item_drawer_address_choose, parent, false)
        return ViewHolder(
            view,
            addressChangedListener
        )
    }

    override fun onBindViewHolder(holder: DrawerAddressChooseViewBinder.ViewHolder, item: Address) {
        holder.bindAddress(item)
    }

    class ViewHolder(
        itemView :View,
        private val addressChangedListener: (Address) -> Unit
    ) : RecyclerView.ViewHolder(itemView) {
        /**
         * Both branches set every styled property: both text colours, the check image visibility
         * and the top image. A recycled holder keeps whatever the previous item left, so dropping
         * a property from one branch would carry the old row's look into the new one.
         */
        fun bindAddress(item: Address) {
            with(itemView){
                item_text_view.text = item.address
                item_top_text_view.text = item.name
                item_image_view.visibility = View.VISIBLE
                if (item.isSelect) {
                    item_text_view.applyTextColor(Color.parseColor("#E12319"))
                    item_top_text_view.applyTextColor(Color.parseColor("#E12319"))
                    item_select_image_view.visibility = View.VISIBLE
                    item_image_view.setImageResource(R.drawable.drawerclickedtop)
                } else {
                    item_text_view.applyTextColor(Color.parseColor("#666666"))
                    item_top_text_view.applyTextColor(Color.parseColor("#333333"))
                    // INVISIBLE rather than GONE keeps the check image's space, so the row layout
                    // does not shift between selected and unselected states.
                    item_select_image_view.visibility = View.INVISIBLE
                    item_image_view.setImageResource(R.drawable.drawerunclickedtop)
                }

                // Only notify when a different address is picked
                setOnClickListener {
                    // The listener is replaced on every bind and captures this item, so a recycled
                    // row reports the address it currently shows.
                    if (!item.isSelect)
                        addressChangedListener(item)
                }
            }
        }
    }
}
