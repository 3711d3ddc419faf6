/*
 * A horizontal scrolling list of AttrFilter items in which a tap selects one filter. setFilters
 * replaces the shown items and redraws them. When a row's binder fires its callback, only filters
 * with the tapped id stay selected, the list redraws, and itemSelectedListener is told.
 * clearSelection deselects all without notifying the listener. Every constructor runs initView, so
 * the layout and adapter are wired before any public call.
 */
package com.dorlera.automobile.view

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.util.AttributeSet
import android.widget.LinearLayout
import com.dorlera.automobile.R
import com.dorlera.automobile.entity.AttrFilter
import com.dorlera.automobile.viewbinder.FilterAttrViewBinder
import kotlinx.android.synthetic.main.attr_filter_view.view.*
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class AttrFilterView : LinearLayout {
    private val adapter by lazy { MultiTypeAdapter() }
    /**
     * One list instance is reused: setFilters empties and refills it rather than making a new one.
     */
    private val items by lazy { Items() }

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context)
    }

    private fun initView(context: Context) {
        inflate(context, R.layout.attr_filter_view, this)
        adapter.register(AttrFilter::class.java, FilterAttrViewBinder { attrFilter ->
            // Only the clicked filter stays selected
            adapter.items
                    .filterIsInstance(AttrFilter::class.java)
                    .forEach {
                        // Match is by id, so tapping id 3 in [1, 3, 5] leaves only 3 selected;
                        // duplicate ids would all be selected.
                        it.isSelected = it.id == attrFilter.id
                    }
            adapter.notifyDataSetChanged()
            // Runs after the redraw request; a null listener skips it.
            itemSelectedListener?.invoke(attrFilter)
        })
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.adapter = adapter
    }

    fun clearSelection() {
        adapter.items
                .filterIsInstance(AttrFilter::class.java)
                .forEach {
                    it.isSelected = false
                }
        adapter.notifyDataSetChanged()
    }

    fun setFilters(attrFilterList: List<AttrFilter>) {
        items.clear()
        items.addAll(attrFilterList)
        adapter.items = items
        adapter.notifyDataSetChanged()
    }

    var itemSelectedListener: ((attrFilter: AttrFilter) -> Unit)? = null
}
