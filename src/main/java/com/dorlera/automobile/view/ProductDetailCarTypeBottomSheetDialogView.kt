/*
 * Builds and immediately shows a bottom sheet that lists car types grouped by their carGroup. The
 * constructor inflates the layout, sets the title and registers two binders on one multi-type
 * adapter: String items become group headers and CarType items become rows. It then shows the
 * dialog with a 400dp peek height, pinned to the top of its container, and only afterwards fills
 * the adapter through groupCarTypes.
 */
package com.dorlera.automobile.view

import android.app.Activity
import android.support.design.widget.BottomSheetBehavior
import android.support.design.widget.BottomSheetDialog
import android.support.design.widget.CoordinatorLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.dorlera.automobile.R
import com.dorlera.automobile.common.util.CommonUtil
import com.dorlera.automobile.entity.CarType
import com.dorlera.automobile.viewbinder.CarSerialGroupViewBinder
import com.dorlera.automobile.viewbinder.CarTypeChildViewBinder

import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class ProductDetailCarTypeBottomSheetDialogView(activity: Activity, title: String, list: List<CarType>?) {
    /**
     * Created on first use in init; the RecyclerView and groupCarTypes both work on this same
     * instance.
     */
    private val adapter: MultiTypeAdapter by lazy {
        MultiTypeAdapter()
    }

    init {
        val inflate = LayoutInflater.from(activity).inflate(R.layout.item_car_type_bottom_sheet_dialog, null)
        inflate.findViewById<TextView>(R.id.tvTitle).text = title
        // Each item's class picks its binder, so headers must be added as String and rows as
        // CarType.
        adapter.register(String::class.java, CarSerialGroupViewBinder())
        adapter.register(CarType::class.java, CarTypeChildViewBinder(false, null))
        inflate.findViewById<RecyclerView>(R.id.list).layoutManager = LinearLayoutManager(activity)
        inflate.findViewById<RecyclerView>(R.id.list).adapter = adapter

        var dialog = BottomSheetDialog(activity)

        inflate.findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            dialog.dismiss()
        }
        dialog.setCanceledOnTouchOutside(true)
        dialog.setContentView(inflate)
        // setContentView places the view inside the sheet container, and BottomSheetBehavior needs
        // that container, so this must follow setContentView.
        val parent = inflate.parent as View

        val behavior = BottomSheetBehavior.from<View>(parent)
        behavior.peekHeight = CommonUtil.dp2px(activity, 400f)
        val params = parent.layoutParams as CoordinatorLayout.LayoutParams
        params.gravity = Gravity.TOP
        parent.layoutParams = params
        dialog.show()
        groupCarTypes(list)
    }

    /**
     * Produces a flat list in which each header is followed by its members; a null list leaves mg
     * null, so the adapter gets an empty list.
     */
    private fun groupCarTypes(list: List<CarType>?) {
        val items = Items()
        var mg: MutableMap<String?, MutableList<CarType>>? = null
        // mutableMapOf keeps insertion order, so groups appear in the order first seen: [A(g1),
        // B(g2), C(g1)] gives "g1", A, C, "g2", B.
        list?.apply {
            mg = mutableMapOf()
            forEach {
                mg?.getOrPut(it.carGroup) {
                    mutableListOf()
                }?.add(it)
            }
        }
        mg?.forEach {
            // A null or empty group key is shown under the header "其它".
            items.add(if (!TextUtils.isEmpty(it.key)) {
                it.key!!
            } else {
                "其它"
            })
            items.addAll(it.value)
        }
        adapter.setItems(items)
        adapter.notifyDataSetChanged()
    }
}
