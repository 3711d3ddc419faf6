/*
 * Shows the parts that received no quote, using one MultiTypeAdapter with a single binder that
 * writes each part's OE name and code into a two-line row. The host assigns parts, and the setter
 * and afterViews both call refreshList. refreshList does nothing until the RecyclerView exists, so
 * parts can be set before or after the view is created. The progress view from the shared layout
 * is hidden because this fragment loads nothing itself.
 */
package com.dorlera.automobile.fragment

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.dorlera.automobile.R
import com.dorlera.automobile.base.BaseFragment
import com.dorlera.automobile.common.extensions.setVisible
import com.dorlera.automobile.entity.ThunderNotOfferParts
import com.dorlera.automobile.view.JDProgress
import me.drakeet.multitype.ItemViewBinder
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

/**
 * 雷神无报价: the parts no supplier quoted for (ThunderOfferResult.notOfferList), by name and OE
 * code. The host sets parts, as for ThunderHasOfferFragment.
 */
class ThunderNotOfferFragment : BaseFragment() {

    companion object {
        fun create() = ThunderNotOfferFragment()
    }

    /**
     * Lazy, so the adapter exists both for an early parts assignment and for afterViews.
     */
    private val adapter by lazy { MultiTypeAdapter() }

    /**
     * Assigning refreshes the list, and null shows no rows.
     */
    var parts: List<ThunderNotOfferParts>? = null
        set(parts) {
            field = parts
            refreshList()
        }

    /**
     * The layout comes from the credit module's resources.
     */
    override fun getLayoutId(): Int = com.dorlera.automobile.credit.R.layout.recycler_view_component

    override fun afterViews() {
        // The binder is registered before the adapter is attached, so the first bind can find it.
        adapter.register(ThunderNotOfferParts::class.java, PartsViewBinder())
        view?.findViewById<RecyclerView>(R.id.recycler_view)?.apply {
            layoutManager = LinearLayoutManager(this@ThunderNotOfferFragment.context)
            adapter = this@ThunderNotOfferFragment.adapter
        }
        // Nothing is loaded here, so the layout's progress indicator is hidden at once.
        view?.findViewById<JDProgress>(R.id.progress)?.setVisible(false)
        refreshList()
    }

    private fun refreshList() {
        // The setter can run before the view exists; afterViews calls this again.
        if (view?.findViewById<RecyclerView>(R.id.recycler_view) == null) return
        // A new Items list is built on each refresh. It holds the parts in the order given, or
        // nothing when parts is null.
        adapter.items = Items().apply { parts?.let { addAll(it) } }
        adapter.notifyDataSetChanged()
    }

    /**
     * Each row uses the platform's two-line list item, with the name in text1 and the code in
     * text2.
     */
    private class PartsViewBinder : ItemViewBinder<ThunderNotOfferParts, RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(inflater.inflate(android.R.layout.simple_list_item_2, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: ThunderNotOfferParts) {
            holder.itemView.findViewById<TextView>(android.R.id.text1).text = item.oeName
            holder.itemView.findViewById<TextView>(android.R.id.text2).text = item.oeCode
        }
    }
}
