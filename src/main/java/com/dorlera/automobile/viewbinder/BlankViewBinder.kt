/*
 * Turns a BlankSpace item into a spacer row whose height, tip text and background color come from
 * the item. MultiType inflates the row in onCreateViewHolder, and onBindViewHolder passes each
 * item to bindBlankSpace.
 */
package com.dorlera.automobile.viewbinder

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dorlera.automobile.R
import com.dorlera.automobile.common.extensions.getContextColor
import com.dorlera.automobile.common.extensions.setTextOrBlank
import com.dorlera.automobile.entity.BlankSpace
import me.drakeet.multitype.ItemViewBinder

class BlankViewBinder : ItemViewBinder<BlankSpace, BlankViewBinder.ViewHolder>() {

  override fun onBindViewHolder(holder: BlankViewBinder.ViewHolder, item: BlankSpace) {
    with(holder) {
      bindBlankSpace(item)
    }
  }

  override fun onCreateViewHolder(
      inflater: LayoutInflater,
      parent: ViewGroup
  ): BlankViewBinder.ViewHolder =
      inflater.inflate(R.layout.item_blank, parent, false).let {
        ViewHolder(
            itemView = it
        )
      }

  class ViewHolder(
      itemView: View
  ) : RecyclerView.ViewHolder(itemView) {

    fun bindBlankSpace(blankSpace: BlankSpace) {
      with(itemView) {
        findViewById<TextView>(R.id.blankView).apply {
          // TextView.setHeight takes pixels, so blankSpace.height is used as a pixel count. All
          // three properties are set on every bind so a reused row takes the new spacer's look.
          setHeight(blankSpace.height)
          setTextOrBlank(blankSpace.tip)
          setBackgroundColor(itemView.context.getContextColor(blankSpace.backgroundColor))
        }
      }
    }
  }
}
