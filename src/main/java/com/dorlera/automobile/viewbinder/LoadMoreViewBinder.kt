/*
 * Binds the LoadMore footer item of a MultiType list: the binder inflates the loading cell, and
 * its holder copies the item's tip into the cell's text on each bind.
 */
package com.dorlera.automobile.viewbinder

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.dorlera.automobile.R
import com.dorlera.automobile.entity.LoadMore

import kotlinx.android.synthetic.main.loading_cell.view.*

import me.drakeet.multitype.ItemViewBinder

class LoadMoreViewBinder : ItemViewBinder<LoadMore, LoadMoreViewBinder.ViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val root = inflater.inflate(R.layout.loading_cell, parent, false)
        return ViewHolder(root)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: LoadMore) {
        holder.bind(item)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Only the text changes per bind; the rest of the loading cell stays as the layout defines
         * it.
         */
        fun bind(loadMore: LoadMore) {
            itemView.loading_cell_text.text = loadMore.tip
        }
    }
}
