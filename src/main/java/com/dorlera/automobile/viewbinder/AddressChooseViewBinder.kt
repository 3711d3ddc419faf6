/*
 * Renders a list of Address items for picking one, highlighting the entry whose isSelect flag is
 * set and passing taps on other entries to the listener given to the constructor. MultiType calls
 * onCreateViewHolder to inflate the row and hand that listener to a ViewHolder, then calls
 * onBindViewHolder for each item, which passes the item to bindAddress. All visual state is
 * written on every bind, so a row that RecyclerView reuses keeps nothing of the address it showed
 * before.
 */
package com.dorlera.automobile.viewbinder

import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.dorlera.automobile.R
import com.dorlera.automobile.common.extensions.applyTextColor
import com.dorlera.automobile.entity.Address
import me.drakeet.multitype.ItemViewBinder

class AddressChooseViewBinder(
    private val addressChangedListener: (Address) -> Unit
) : ItemViewBinder<Address, AddressChooseViewBinder.ViewHolder>() {

  override fun onBindViewHolder(holder: AddressChooseViewBinder.ViewHolder, item: Address) {
    with(holder) {
      bindAddress(item)
    }
  }

  override fun onCreateViewHolder(
      inflater: LayoutInflater,
      parent: ViewGroup
  ): AddressChooseViewBinder.ViewHolder =
      inflater.inflate(R.layout.item_popup_choose, parent, false).let {
        ViewHolder(
            itemView = it,
            addressChangedListener = addressChangedListener
        )
      }

  class ViewHolder(
      itemView: View,
      private val addressChangedListener: (Address) -> Unit
  ) : RecyclerView.ViewHolder(itemView) {

    fun bindAddress(item: Address) {
      with(itemView) {
        itemView.findViewById<TextView>(R.id.item_text_view).text = item.address
        itemView.findViewById<TextView>(R.id.item_top_text_view).text = item.name
        itemView.findViewById<ImageView>(R.id.item_image_view).visibility = View.VISIBLE
        // Both branches set the same text colors, marker visibility and icon, so a reused row that
        // showed a selected address is fully reset when it shows an unselected one.
        if (item.isSelect) {
          itemView.findViewById<TextView>(R.id.item_text_view).applyTextColor(
              Color.parseColor("#E12319")
          )
          itemView.findViewById<TextView>(R.id.item_top_text_view).applyTextColor(
              Color.parseColor("#E12319")
          )
          itemView.findViewById<ImageView>(R.id.item_select_image_view).visibility = View.VISIBLE
          itemView.findViewById<ImageView>(R.id.item_image_view).setImageResource(
              R.drawable.ic_address_choose_view_binder_119
          )
        } else {
          itemView.findViewById<TextView>(R.id.item_text_view).applyTextColor(
              Color.parseColor("#666666")
          )
          itemView.findViewById<TextView>(R.id.item_top_text_view).applyTextColor(
              Color.parseColor("#666666")
          )
          // INVISIBLE, unlike GONE, keeps the space the marker takes in the layout.
          itemView.findViewById<ImageView>(R.id.item_select_image_view).visibility = View.INVISIBLE
          itemView.findViewById<ImageView>(R.id.item_image_view).setImageResource(
              R.drawable.ic_address_choose_view_binder_117
          )
        }

        // The listener is set again on every bind so the lambda captures the address shown now.
        // Tapping the address that is already selected does nothing, so the listener only hears
        // about a change of choice.
        setOnClickListener {
          if (!item.isSelect) {
            addressChangedListener.invoke(item)
          }
        }
      }
    }
  }
}
