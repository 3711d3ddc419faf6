/*
 * Shows a popup panel listing the second-level categories of a chosen category in a two-column
 * grid, loaded over the network. The show method stores the request values, builds the popup and
 * adapter on the first call only, and resets the panel. It then displays the popup and starts the
 * load. The load shows progress and enqueues the request. A failure leads to an error state whose
 * reload button repeats the same request, and a success fills the grid or shows an empty state.
 * Tapping a grid item opens the parts list using the latest stored values.
 */
package com.dorlera.automobile.view

import android.content.Context
import android.support.v7.widget.GridLayoutManager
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
import com.dorlera.automobile.common.util.CommonUtil
import com.dorlera.automobile.commonbusiness.http.entity.ErrorType
import com.dorlera.automobile.commonbusiness.http.entity.Result
import com.dorlera.automobile.commonbusiness.http.util.RestClient
import com.dorlera.automobile.entity.EPCCategory
import com.dorlera.automobile.entity.EPCSecondCategory
import com.dorlera.automobile.rest.service.DemandService
import com.dorlera.automobile.rest.util.TQNetworkCallback
import com.dorlera.automobile.util.ActivityUtil
import com.dorlera.automobile.viewbinder.EPCChildViewBinder

import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class EPCCategoryChildView {

    /**
     * Created once and registered only on the first show, then reused for every later showing.
     */
    private val adapter: MultiTypeAdapter by lazy { MultiTypeAdapter() }

    /**
     * Stays null until the first show, and that null check decides whether the content view and
     * adapter still need building.
     */
    private var popupWindow: PopupWindow? = null

    private var anchorView: View? = null

    /**
     * These current values are overwritten on every show and read by the item-click lambda only
     * when an item is clicked. The lambda registered once therefore always uses the latest
     * category context.
     */
    private lateinit var currentContext: Context

    private var currentSourceType: Int = 0

    private lateinit var currentTitle: String

    private var currentCarId: Int = 0

    /**
     * Assigned only in the first-time branch of show, so any helper below that runs before show
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var contentView: View

    /**
     * Both callback branches hide progress first. The arguments are kept so the error state can
     * repeat the identical request.
     */
    private fun loadSecondCategories(categoryId: String, sourceType: Int, title: String) {
        showProgress()
        RestClient.getInstance().createService(DemandService::class.java)
                .getEPCSecondCategoryList(categoryId, sourceType, title)
                .enqueue(object : TQNetworkCallback<List<EPCSecondCategory>>(EPCSecondCategory::class.java, true) {
                    override fun onError(type: ErrorType?) {
                        hideProgress()
                        // error code 9008 is shown as a request timeout
                        val isTimeOut = type?.errorCode == 9008
                        // A null error type gives false here, so it falls to the network-failure
                        // message.
                        showLoadError(categoryId, sourceType, title, isTimeOut)
                    }

                    override fun onSuccess(result: Result<List<EPCSecondCategory>>?, data: List<EPCSecondCategory>?) {
                        hideProgress()
                        showCategories(data)
                    }
                })
    }

    /**
     * Each call replaces the reload listener, so the button always retries the most recent failed
     * arguments.
     */
    private fun showLoadError(categoryId: String, sourceType: Int, title: String, isTimeOut: Boolean) {
        contentView.findViewById<LinearLayout>(R.id.empty_layout).setVisible(true)
        contentView.findViewById<RecyclerView>(R.id.recycler_view).setVisible(false)
        contentView.findViewById<TextView>(R.id.empty_view).setVisible(true)
        contentView.findViewById<TextView>(R.id.empty_view).text = if (isTimeOut) "数据请求超时" else "网络连接失败"
        contentView.findViewById<TextView>(R.id.empty_view).applyTextColor(contentView.context.getContextColor(R.color.dark_grey))
        contentView.findViewById<TextView>(R.id.empty_view).setCompoundDrawablesWithIntrinsicBounds(0, if (isTimeOut) R.drawable.ic_timeout else R.drawable.ic_network_disconnected, 0, 0)
        contentView.findViewById<TextView>(R.id.reloadBtn).setVisible(true)
        contentView.findViewById<TextView>(R.id.reloadBtn).setOnClickListener {
            loadSecondCategories(categoryId, sourceType, title)
        }
    }

    /**
     * Items with a null or empty imageUrl are dropped. For example, 5 categories with 2 blank URLs
     * show 3 tiles. If every URL is blank, the result is the same empty state as a null list.
     */
    private fun showCategories(categories: List<EPCSecondCategory>?) {
        val items = Items()
        if (categories != null && !categories.isEmpty()) {
            items.addAll(categories.filter { !TextUtils.isEmpty(it.imageUrl) })
        }
        contentView.findViewById<LinearLayout>(R.id.empty_layout).setVisible(items.size == 0)
        contentView.findViewById<RecyclerView>(R.id.recycler_view).setVisible(items.size > 0)
        if (items.size > 0) {
            // Returns the reused grid to the top so it does not keep the previous category's
            // scroll position.
            contentView.findViewById<RecyclerView>(R.id.recycler_view).scrollToPosition(0)
            adapter.setItems(items)
            adapter.notifyDataSetChanged()
        } else {
            // An empty result is not an error, so the reload button is hidden.
            contentView.findViewById<TextView>(R.id.reloadBtn).setVisible(false)
            contentView.findViewById<TextView>(R.id.empty_view).text = "暂无数据"
            contentView.findViewById<TextView>(R.id.empty_view).applyTextColor(contentView.context.getContextColor(R.color.dark_grey))
            contentView.findViewById<TextView>(R.id.empty_view).setVisible(true)
            contentView.findViewById<TextView>(R.id.empty_view).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_not_found, 0, 0)
        }
    }

    private fun showProgress() {
        contentView.findViewById<JDProgress>(R.id.progress).showProgress()
        contentView.findViewById<LinearLayout>(R.id.empty_layout).setVisible(false)
    }

    private fun hideProgress() {
        contentView.findViewById<JDProgress>(R.id.progress).hideProgress()
    }

    /**
     * offsetX is both the x position and the width reduction. On a 1080 px screen with offsetX
     * 300, the popup is 780 px wide at x 300, reaching the right edge. The width is fixed when the
     * popup is first created, so later calls with another offsetX keep the old width.
     */
    fun show(context: Context, anchorView: View, offsetX: Int, epcCategory: EPCCategory, sourceType: Int, title: String, carId: Int) {
        this.anchorView = anchorView
        currentContext = context
        currentSourceType = sourceType
        currentTitle = title
        currentCarId = carId

        if (popupWindow == null) {
            contentView = LayoutInflater.from(context).inflate(R.layout.epc_choose_child_layout, null)
            adapter.register(EPCSecondCategory::class.java,
                    EPCChildViewBinder {
                        // Clears the animation style and applies it with update before the next
                        // screen starts.
                        popupWindow!!.animationStyle = 0
                        popupWindow!!.update()
                        ActivityUtil.startEpcPartsList(currentContext, it, currentSourceType, currentTitle, currentCarId)
                    }
            )
            contentView.findViewById<AppToolbar>(R.id.appToolbar).setRightBtnVisible(false)
            contentView.findViewById<AppToolbar>(R.id.appToolbar).setLeftBtnVisible(false)
            contentView.findViewById<RecyclerView>(R.id.recycler_view).setPadding(CommonUtil.Companion.dip2px(context, 8.0f), 0, CommonUtil.Companion.dip2px(context, 8.0f), 0)
            contentView.findViewById<RecyclerView>(R.id.recycler_view).layoutManager = GridLayoutManager(context, 2)
            contentView.findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
            popupWindow = PopupWindow(contentView, CommonUtil.Companion.getScreenWidth(context) - offsetX, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        // Set again on every show because the item-click handler sets the style to 0.
        popupWindow!!.animationStyle = R.style.MyPopupWindowLeftAnim
        popupWindow?.contentView?.let {
            it.findViewById<AppToolbar>(R.id.appToolbar)?.title = epcCategory.title
        }
        // Both the grid and the empty layout stay hidden until the request answers, so the
        // previous category's content does not flash.
        popupWindow?.contentView?.findViewById<RecyclerView>(R.id.recycler_view)?.setVisible(false)
        popupWindow?.contentView?.findViewById<LinearLayout>(R.id.empty_layout)?.setVisible(false)

        // The popup is shown before loading starts, so the progress indicator is visible during
        // the request.
        popupWindow?.showAtLocation(anchorView, Gravity.TOP, offsetX, 0)
        loadSecondCategories(epcCategory.categoryId, sourceType, title)
    }

    fun isShowing(): Boolean {
        // Returns false before the first show, when no popup exists yet.
        return popupWindow?.isShowing ?: false
    }

    fun dismiss() {
        popupWindow?.dismiss()
    }
}
