/*
 * Shows one filter group as a title above a three-column grid of its options. bind builds a
 * SearchScreenItemViewBinder from the group's isMoreChoice and filterSubList and registers it on a
 * nested MultiTypeAdapter owned by the holder. It then attaches that adapter to the grid and loads
 * the options into it.
 */
package com.dorlera.automobile.viewbinder

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dorlera.automobile.R
import com.dorlera.automobile.entity.SearchScreen
import com.dorlera.automobile.entity.SearchScreenItem
import me.drakeet.multitype.ItemViewBinder
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class SearchScreenViewBinder : ItemViewBinder<SearchScreen, SearchScreenViewBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.item_search_screen, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: SearchScreen) {
        holder.bind(item)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Created on first use and kept for the life of the holder, so a recycled holder reuses
         * the same nested adapter for each group it shows.
         */
        private val adapter: MultiTypeAdapter by lazy { MultiTypeAdapter() }

        fun bind(item: SearchScreen) {
            itemView.findViewById<TextView>(R.id.itemTitle).apply {
                text = item.filterName
            }

            adapter.register(SearchScreenItem::class.java, SearchScreenItemViewBinder(item.isMoreChoice, item.filterSubList))

            itemView.findViewById<RecyclerView>(R.id.itemGridView).apply {
                layoutManager = GridLayoutManager(itemView.context, 3)
                adapter = this@ViewHolder.adapter
            }

            val items = Items()
            // The new Items list holds the same SearchScreenItem objects as filterSubList, so
            // selection changes made in the grid land in the group's own data.
            items.addAll(item.filterSubList)
            adapter.items = items
            adapter.notifyDataSetChanged()
        }

    }
}
