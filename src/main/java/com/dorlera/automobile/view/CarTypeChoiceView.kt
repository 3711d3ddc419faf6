/*
 * Shows a list of car types grouped under header rows and reports the tapped car type through
 * itemSelectedListener. setupViews inflates the layout and wires one MultiTypeAdapter, in which
 * String items render as group headers and CarType items as rows. setCarTypes rebuilds the item
 * list group by group and then applies the selection through the shared child binder.
 */
package com.dorlera.automobile.view

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.dorlera.automobile.R
import com.dorlera.automobile.entity.CarType
import com.dorlera.automobile.viewbinder.CarSerialGroupViewBinder
import com.dorlera.automobile.viewbinder.CarTypeChildViewBinder
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class CarTypeChoiceView : LinearLayout {
    var itemSelectedListener: ((carType: CarType) -> Unit)? = null
    private val childAdapter by lazy {  MultiTypeAdapter() }
    private val items: Items by lazy { Items() }
    /**
     * The click lambda reads itemSelectedListener at click time, so the listener may be assigned
     * after construction.
     */
    private val carTypeChildViewBinder by lazy { CarTypeChildViewBinder(false) {
        itemSelectedListener?.invoke(it)
    } }

    constructor(context: Context) : super(context) {
        setupViews(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        setupViews(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        setupViews(context)
    }

    private fun setupViews(context: Context) {
        View.inflate(context, R.layout.stub_rv, this)
        with(childAdapter) {
            register(String::class.java, CarSerialGroupViewBinder())
            register(CarType::class.java, carTypeChildViewBinder)
        }
        findViewById<RecyclerView>(R.id.rightRecyclerView).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = childAdapter
        }
    }

    /**
     * Passes the value to the binder as the selected id and rebinds every row so the highlight
     * follows it.
     */
    fun setSelectedPosition(position: Int) {
        carTypeChildViewBinder.setSelectedCarTypeId(position)
        childAdapter.notifyDataSetChanged()
    }

    fun setCarTypes(position: Int, carTypeList: List<CarType>) {
        items.clear()
        // groupBy keeps groups in the order their first car appears. Each header is followed by
        // that group's cars, and an empty or null group name gets a fixed fallback label.
        carTypeList.groupBy { it.carGroup }
            .forEach {
                items.add(if (!TextUtils.isEmpty(it.key)) it.key else "其它")
                items.addAll(it.value)
            }
        childAdapter.setItems(items)
        setSelectedPosition(position)
    }
}
