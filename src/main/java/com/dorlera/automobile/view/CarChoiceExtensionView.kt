/*
 * Shows car types in a full-screen PopupWindow, grouped by yearName into header strings and
 * CarType rows that share one MultiTypeAdapter. The first show call inflates the content view,
 * registers both binders, wires taps on the toolbar's left button and on blankLayout to dismiss,
 * and builds the popup; later calls reuse all of it. Each show resets the title, hides the list
 * and empty layout, displays the popup, then calls updateList, which turns either the list or the
 * empty state back on.
 */
package com.dorlera.automobile.view

import android.content.Context
import android.graphics.Color
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.dorlera.automobile.R
import com.dorlera.automobile.common.extensions.applyTextColor
import com.dorlera.automobile.common.extensions.getContextColor
import com.dorlera.automobile.common.extensions.setVisible
import com.dorlera.automobile.entity.CarType
import com.dorlera.automobile.viewbinder.CarSerialGroupViewBinder
import com.dorlera.automobile.viewbinder.CarTypeChildViewBinder
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class CarChoiceExtensionView {
    private val adapter: MultiTypeAdapter by lazy { MultiTypeAdapter() }
    private var popupWindow: PopupWindow? = null
    private lateinit var anchorView: View
    private lateinit var contentView: View

    private fun hideProgress() {
        contentView.findViewById<JDProgress>(R.id.progress).hideProgress()
    }

    private fun updateList(list: List<CarType>?) {
        val items = Items()
        // groupBy keeps groups in the order their yearName first appears; a null list leaves
        // groupMap null, so no items are added and the empty state is shown.
        val groupMap = list?.groupBy { carType -> carType.yearName }
        val typeCount = groupMap?.size
        groupMap?.forEach {
            // With a single year the group gets no header row and the year goes into the toolbar
            // title instead, e.g. one group "2019" gives the title "2019款" and items holding only
            // its CarType rows.
            if (typeCount != null && typeCount == 1) {
                // 只有一个年款时直接显示在标题上
                if (!it.key.endsWith("款"))
                    popupWindow?.contentView?.findViewById<AppToolbar>(R.id.appToolbar)?.setTitle(it.key + "款")
                else
                    popupWindow?.contentView?.findViewById<AppToolbar>(R.id.appToolbar)?.setTitle(it.key)
            } else {
                val key = it.key
                // With several years each group gets a header string, suffixed with 款 unless it
                // already ends with it and 其它 when empty, e.g. keys "2019" and "2020款" give
                // headers "2019款" and "2020款".
                items.add(if (!TextUtils.isEmpty(key)) (if (key.endsWith("款")) key else key + "款") else "其它")
            }
            items.addAll(it.value)
        }
        contentView.findViewById<LinearLayout>(R.id.empty_layout).setVisible(items.size == 0)
        contentView.findViewById<RecyclerView>(R.id.recycler_view).setVisible(items.size > 0)
        if (items.size > 0) {
            // Jumps back to the top so a reused popup does not keep the previous list's scroll
            // position.
            contentView.findViewById<RecyclerView>(R.id.recycler_view).scrollToPosition(0)
            adapter.setItems(items)
            adapter.notifyDataSetChanged()
        } else {
            contentView.findViewById<TextView>(R.id.reloadBtn).setVisible(false)
            contentView.findViewById<TextView>(R.id.empty_view).text = "暂无数据"
            contentView.findViewById<TextView>(R.id.empty_view).applyTextColor(contentView.context.getContextColor(R.color.color_empty_view_45))
            contentView.findViewById<TextView>(R.id.empty_view).setVisible(true)
            contentView.findViewById<TextView>(R.id.empty_view).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_empty_view_189, 0, 0)
        }
    }

    fun dismiss() {
        popupWindow?.dismiss()
    }

    fun show(context: Context, anchorView: View, list: List<CarType>?, function: ((CarType) -> Unit)?) {
        this.anchorView = anchorView
        if (popupWindow == null) {
            contentView = LayoutInflater.from(context).inflate(R.layout.view_car_choice_extension, null)
            adapter.register(String::class.java, CarSerialGroupViewBinder())
            // Registration happens only on the first show, so rows keep invoking the function
            // passed in that call; functions passed to later calls are not used.
            adapter.register(CarType::class.java, CarTypeChildViewBinder(true) { function?.invoke(it) })
            contentView.findViewById<AppToolbar>(R.id.appToolbar).setRightBtnVisible(false)
            contentView.findViewById<AppToolbar>(R.id.appToolbar).setLeftBtnVisible(true)
            contentView.findViewById<AppToolbar>(R.id.appToolbar).setLeftBtnClickListener({
                dismiss()
            })
            contentView.findViewById<View>(R.id.blankLayout).setOnClickListener {
                dismiss()
            }
            contentView.findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(context)
            contentView.findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
            popupWindow = PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        popupWindow?.contentView?.findViewById<AppToolbar>(R.id.appToolbar)?.setTitle("选择版本")
        popupWindow?.contentView?.findViewById<RecyclerView>(R.id.recycler_view)?.setVisible(false)
        popupWindow?.contentView?.findViewById<RecyclerView>(R.id.recycler_view)?.setBackgroundColor(Color.WHITE)
        popupWindow?.contentView?.findViewById<LinearLayout>(R.id.empty_layout)?.setVisible(false)
        popupWindow?.showAtLocation(anchorView, Gravity.TOP, 0, 0)
        // hideProgress reads contentView, which the first show has initialised before this point.
        hideProgress()
        updateList(list)
    }
}
