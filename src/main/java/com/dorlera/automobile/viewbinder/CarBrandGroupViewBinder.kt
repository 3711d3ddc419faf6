/*
 * Renders a plain String as a title row by setting it on titleView. onCreateViewHolder inflates
 * the row, and onBindViewHolder passes each string to bindTitle. The row has no click handling.
 */
package com.dorlera.automobile.viewbinder

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dorlera.automobile.R
import me.drakeet.multitype.ItemViewBinder

class CarBrandGroupViewBinder : ItemViewBinder<String, CarBrandGroupViewBinder.ViewHolder>() {

  override fun onBindViewHolder(holder: CarBrandGroupViewBinder.ViewHolder, item: String) {
    with(holder) {
      bindTitle(item)
    }
  }

  override fun onCreateViewHolder(
      inflater: LayoutInflater,
      parent: ViewGroup
  ): CarBrandGroupViewBinder.ViewHolder =
      inflater.inflate(R.layout.item_car_brand_group, parent, false).let {
        ViewHolder(
            itemView = it
        )
      }

  class ViewHolder(
      itemView: View
  ) : RecyclerView.ViewHolder(itemView) {

    fun bindTitle(item: String) {
      with(itemView) {
        // The text is replaced on each bind, so a reused row shows the current title.
        findViewById<TextView>(R.id.titleView).text = item
      }
    }
  }
}
