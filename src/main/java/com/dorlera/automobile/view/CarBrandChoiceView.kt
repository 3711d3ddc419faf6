/*
 * Shows car brands as a grid under letter headers, with a side bar for jumping between letters.
 * `renderView` fills the shared `items` list with String headers followed by their CarType
 * entries. The span lookup and the side-bar listener both read `items`, so nothing is shown and no
 * jump works until `renderView` has run. A tapped brand is passed to `itemSelectedListener`. The
 * ALL_BRAND entry is passed as null instead.
 */
package com.dorlera.automobile.view

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.dorlera.automobile.R
import com.dorlera.automobile.entity.CarType
import com.dorlera.automobile.viewbinder.CarBrandChildViewBinder
import com.dorlera.automobile.viewbinder.CarBrandGroupViewBinder

import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class CarBrandChoiceView : LinearLayout {
    private val spanCount = 4
    private val adapter by lazy { MultiTypeAdapter() }
    private val items by lazy { Items() }

    /**
     * This entry is inserted into the list and recognised only by its `brandName`. Any real
     * CarType with the same name is also reported as null.
     */
    private val ALL_BRAND: CarType by lazy {
        val item = CarType()
        item.brandName = "全部品牌"
        item
    }

    var itemSelectedListener: ((carType: CarType?) -> Unit)? = null
    /**
     * When this is true, `renderView` leaves out the ALL_BRAND entry.
     */
    var shouldChooseAccurancyCarType = false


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
        View.inflate(context, R.layout.view_car_brand_choice_layout, this)

        adapter.register(String::class.java, CarBrandGroupViewBinder())
        adapter.register(CarType::class.java, CarBrandChildViewBinder {
            if (it.brandName == ALL_BRAND.brandName) {
                itemSelectedListener?.invoke(null)
            } else {
                itemSelectedListener?.invoke(it)
            }
        })
        val layoutManager = GridLayoutManager(context, spanCount)
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Each String header fills a whole row of 4 columns. Each CarType takes one cell,
                // so brands appear four to a row.
                return if (items[position] is String) spanCount else spanCount / spanCount
            }
        }
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter

        findViewById<CarSideBar>(R.id.sideBar).setOnTouchingLetterChangedListener(object : CarSideBar.OnTouchingLetterChangedListener {
            override fun onTouchingLetterChanged(s: String) {
                //该字母首次出现的位置
                findViewById<CarSideBar>(R.id.sideBar).setTextView(findViewById<TextView>(R.id.keywordTipView))
                // This scans every entry for the header equal to the touched letter. A CarType
                // becomes null through `as?` and so never matches the non-null letter.
                items.forEachIndexed { index, item ->
                    val currLetter = item as? String
                    if (currLetter == s) {
                        // GridLayoutManager extends LinearLayoutManager, so this cast holds.
                        val layoutManager = findViewById<RecyclerView>(R.id.recyclerView).layoutManager as LinearLayoutManager
                        val firstVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition()
                        // If the first fully visible position is 3 and the header is at 10, the
                        // list scrolls to 11. Otherwise it scrolls to the header itself.
                        if (firstVisibleItemPosition < index) {
                            findViewById<RecyclerView>(R.id.recyclerView).scrollToPosition(index + 1)
                        } else {
                            findViewById<RecyclerView>(R.id.recyclerView).scrollToPosition(index)
                        }
                    }
                }
            }
        })
    }

    fun renderView(carTypeList: List<CarType>) {
        items.clear()
        // Keys come from each CarType's `firstWord`. `groupBy` keeps the input order within each
        // group.
        var carTypeListMap = carTypeList.groupBy { it.firstWord }

        // "#" is placed after every other key, and other keys use natural String order. For
        // example, B, #, A becomes A, B, #.
        val comparator = Comparator<String> { a, b ->
            when {
                a == "#" -> 1
                b == "#" -> -1
                else -> a.compareTo(b)
            }
        }

        carTypeListMap = carTypeListMap.toSortedMap(comparator)

        // The side bar is reset here and then given each group key in sorted order.
        findViewById<CarSideBar>(R.id.sideBar).clearSelection()
        carTypeListMap.forEach { entry ->
            findViewById<CarSideBar>(R.id.sideBar).selectLetter(entry.key)
            items.add(entry.key)

            // ALL_BRAND is placed right after the "A" header. If there is no "A" group, it is
            // never added.
            if (!shouldChooseAccurancyCarType && entry.key == "A") {
                // 如果是 A 类，就添加全部
                items.add(ALL_BRAND)
            }

            items.addAll(entry.value)
        }

        // The adapter holds the same list that the span lookup and the side-bar listener read.
        adapter.items = items
        adapter.notifyDataSetChanged()
    }
}
