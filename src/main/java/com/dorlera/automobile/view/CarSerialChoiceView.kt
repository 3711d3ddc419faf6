/*
 * Lists car types grouped by factoryName under header strings and reports a tapped CarType through
 * itemSelectedListener. Every constructor inflates the layout into this view and wires the
 * MultiTypeAdapter, and setCarTypes replaces the whole content each call.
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
import com.dorlera.automobile.viewbinder.CarSerialChildViewBinder
import com.dorlera.automobile.viewbinder.CarSerialGroupViewBinder
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

/**
 * 车系选择器
 */
class CarSerialChoiceView : LinearLayout {
    private val adapter: MultiTypeAdapter by lazy { MultiTypeAdapter() }
    private val items: Items by lazy { Items() }
    /**
     * Read at click time, so it may be assigned after construction; while null, clicks do nothing.
     */
    var itemSelectedListener: ((carType: CarType) -> Unit)? = null

    constructor(context: Context) : super(context) {
        inflateView(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflateView(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflateView(context)
    }

    private fun inflateView(context: Context) {
        View.inflate(context, R.layout.view_car_serial_choice, this)
        adapter.register(String::class.java, CarSerialGroupViewBinder())
        adapter.register(CarType::class.java, CarSerialChildViewBinder {
            itemSelectedListener?.invoke(it)
        })
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
    }

    fun setCarTypes(carTypeList: List<CarType>) {
        // The adapter holds this same list after the first call, so clearing it drops the old rows
        // before the refill.
        items.clear()
        carTypeList.groupBy {
            // A null factoryName groups with empty ones under the 其它 header; groups keep
            // first-appearance order, e.g. factories X, null, X give header X with two rows, then
            // 其它 with one.
            it.factoryName ?: ""
        }.forEach {
            if (TextUtils.isEmpty(it.key)) {
                items.add("其它")
            } else {
                items.add(it.key)
            }
            items.addAll(it.value)
        }
        adapter.setItems(items)
        adapter.notifyDataSetChanged()
    }
}
