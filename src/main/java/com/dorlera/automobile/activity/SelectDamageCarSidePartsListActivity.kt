/*
 * Shows a paged list of parts for one damaged car side, fetched ten at a time by category or, when
 * the search box holds text, by keyword, and lets the user tick parts into the shared
 * SelectedEPCParts cart. Before a page reaches the adapter, each part is marked CHECKED if its
 * oeCode is in the cart, DISABLED if it matches an entry of the demandPartsList extra, and
 * UNCHECKED otherwise. loadParts bumps requestId, and every callback compares the value it
 * captured so that replies to a superseded request are dropped. Submitting, either here or after
 * the cart screen returns RESULT_OK, posts a SelectDamageResultEvent with the chosen parts and
 * finishes the activity.
 */
package com.dorlera.automobile.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.devin.refreshview.MarsOnLoadListener
import com.dorlera.automobile.R
import com.dorlera.automobile.adapter.SelectDamageCarSidePartsListAdapter
import com.dorlera.automobile.base.BaseActivity
import com.dorlera.automobile.common.extensions.isViewVisible
import com.dorlera.automobile.common.extensions.setVisible
import com.dorlera.automobile.common.util.ToastUtil
import com.dorlera.automobile.commonbusiness.http.entity.ErrorType
import com.dorlera.automobile.commonbusiness.http.entity.Result
import com.dorlera.automobile.commonbusiness.http.util.RestClient
import com.dorlera.automobile.entity.CheckStatus
import com.dorlera.automobile.entity.DemandParts
import com.dorlera.automobile.entity.EPCParts
import com.dorlera.automobile.event.SelectDamageCartChangedEvent
import com.dorlera.automobile.event.SelectDamageResultEvent
import com.dorlera.automobile.rest.service.CollisionService
import com.dorlera.automobile.rest.util.TQNetworkCallback
import com.dorlera.automobile.util.ActivityUtil
import com.dorlera.automobile.util.SelectedEPCParts
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_select_damage_car_side_parts_list.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Registered on the default EventBus from onCreate until onDestroy so that onCartChanged can keep
 * the cart badge current; onResume recomputes every row's mark from the cart and demandPartsList.
 */
class SelectDamageCarSidePartsListActivity : BaseActivity() {

    private val vin by lazy {
        intent.getStringExtra("vin")
    }

    private val carTypeId by lazy {
        intent.getIntExtra("carTypeId", 0)
    }

    private val jdCarId by lazy {
        intent.getStringExtra("jdCarId")
    }

    private val clsDegree by lazy {
        intent.getIntExtra("clsDegree", 0)
    }

    private val clsPosition by lazy {
        intent.getStringExtra("clsPosition")
    }

    /**
     * Parts already in the enquiry; matching rows become DISABLED and cannot be ticked. When the
     * extra is absent this is null and no row is disabled.
     */
    private val demandPartsList: List<DemandParts>? by lazy {
        intent.extras?.getSerializable("demandPartsList") as List<DemandParts>?
    }

    private val fromThunder by lazy {
        intent.getBooleanExtra("isFromThunder", false)
    }

    companion object

    /**
     * Zero-based page index sent with a page size of 10: 0 replaces the list, anything higher
     * appends to it. On failure it steps back by one, so if page 2 fails it drops to 1 and the
     * next onLoadMore asks for page 2 again.
     */
    private var currentPage = 0

    private lateinit var adapter: SelectDamageCarSidePartsListAdapter

    private lateinit var emptyView: View

    /**
     * Trimmed search text; while empty, loads go by category instead of keyword.
     */
    private var searchKeyword = ""

    /**
     * Bumped by each loadParts and captured by that request. If the user types quickly and
     * requests 2 and 3 are both in flight, a late reply to 2 fails the id check and is ignored.
     */
    private var requestId = 0

    /**
     * A null errorType means the load returned no data: the empty view is shown without a reload
     * link. Otherwise the reload link is shown, the cover and message depend on whether errorCode
     * is 9008, and any non-empty errorBody is also toasted.
     */
    private fun showError(errorType: ErrorType?) {
        if (errorType == null) {
            emptyView.findViewById<ImageView>(R.id.ivCover).setImageResource(R.drawable.ic_iv_cover_ef)
            emptyView.findViewById<TextView>(R.id.tvEmptyMsg).text = "暂无数据"
            emptyView.findViewById<TextView>(R.id.tvReload).setVisible(false)
            marsRefreshView.showEmptyView()
            return
        }

        emptyView.findViewById<TextView>(R.id.tvReload).setVisible(true)

        when (errorType.errorCode) {
            9008 -> { // 超时
                emptyView.findViewById<ImageView>(R.id.ivCover).setImageResource(R.drawable.ic_iv_cover_f4)
                emptyView.findViewById<TextView>(R.id.tvEmptyMsg).text = "数据超时"
            }
            else -> {
                emptyView.findViewById<ImageView>(R.id.ivCover).setImageResource(R.drawable.ic_iv_cover_157)
                emptyView.findViewById<TextView>(R.id.tvEmptyMsg).text = "网络连接失败"
            }
        }

        marsRefreshView.showEmptyView()

        val errorMsg = errorType.errorBody
        if (!TextUtils.isEmpty(errorMsg)) {
            ToastUtil.show(this@SelectDamageCarSidePartsListActivity, errorMsg!!)
        }
    }

    /**
     * A non-empty page goes through loadCheckedStatus, which hides the progress only once the
     * marks are set. An empty first page shows the empty view, and an empty later page ends paging
     * through onComplete.
     */
    private fun showParts(epcPartsList: List<EPCParts>?) {
        if (epcPartsList?.isNotEmpty() == true) {
            loadCheckedStatus(epcPartsList!!)
        } else {
            jdProgress.hideProgress()

            if (currentPage == 0) {
                showError(null)
            } else { // 没有更多数据
                marsRefreshView.onComplete()
            }
        }
    }

    @SuppressLint("CheckResult")
    private fun loadCheckedStatus(epcPartsList: List<EPCParts>) {
        // Captured before the background work so that a newer loadParts started during marking
        // causes this result to be discarded.
        val id = requestId

        Observable.create(object: ObservableOnSubscribe<List<EPCParts>>{
            override fun subscribe(emitter: ObservableEmitter<List<EPCParts>>) {
                // Same rule as refreshCheckStatus: reset, then CHECKED on an oeCode match in the
                // cart, then DISABLED from the demand list. The DISABLED check runs last, so a
                // part found in both lists ends DISABLED.
                for (parts in epcPartsList) {
                    parts.checkStatus = CheckStatus.UNCHECKED
                    val selectedEPCPartsList = SelectedEPCParts.get()?.epcCart
                    if (null != selectedEPCPartsList) {
                        for (item in selectedEPCPartsList) {
                            if (parts.oeCode == item.oeCode) {
                                parts.checkStatus = CheckStatus.CHECKED
                            }
                        }
                    }

                    if (null != demandPartsList) {
                        for (item in demandPartsList!!) {
                            // && binds tighter than ||, so a part matches on equal non-empty
                            // jdPartId or on equal non-empty oeCode. Two null or empty ids never
                            // count as a match.
                            if (item.jdPartId == parts.jdPartId && !TextUtils.isEmpty(item.jdPartId) || item.oeCode == parts.oeCode && !TextUtils.isEmpty(item.oeCode)) {
                                parts.checkStatus = CheckStatus.DISABLED
                            }
                        }
                    }
                }
                // Emits the same list object once, its items marked in place on the io thread.
                emitter.onNext(epcPartsList)
            }

        }).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<Any>{
                override fun accept(t: Any?) {
                    // Drops the result if another load started after this one was issued.
                    if (id != requestId) return
                    val targetList = t as List<EPCParts>
                    jdProgress.hideProgress()

                    // Page 0 replaces the adapter's rows; later pages are appended after them.
                    if (currentPage == 0) {
                        adapter.setPartsData(targetList)
                    } else {
                        adapter.appendPartsData(targetList)
                    }
                }
            })

    }

    /**
     * The badge shows the cart size. A missing selection counts as 0, which disables the cart icon
     * and hides the badge.
     */
    private fun updateCartCount() {
        val selectedEPCParts = SelectedEPCParts.get()
        val cartCount = selectedEPCParts?.epcCart?.size ?: 0
        if (cartCount > 0) {
            ivCart.isEnabled = true
            if (!tvCartCount.isViewVisible()) {
                tvCartCount.setVisible(true)
            }
            tvCartCount.text = cartCount.toString()
        } else {
            ivCart.isEnabled = false
            if (tvCartCount.isViewVisible()) {
                tvCartCount.setVisible(false)
            }
        }
    }

    /**
     * 重新加载配件选中信息
     */
    private fun refreshCheckStatus() {
        // Re-marks only the rows already held by the adapter, on the main thread, and then redraws
        // the whole list.
        for (parts in adapter.partList) {
            parts.checkStatus = CheckStatus.UNCHECKED
            val selectedEPCPartsList = SelectedEPCParts.get()?.epcCart
            if (null != selectedEPCPartsList) {
                for (item in selectedEPCPartsList) {
                    if (parts.oeCode == item.oeCode) {
                        parts.checkStatus = CheckStatus.CHECKED
                    }
                }
            }

            if (null != demandPartsList) {
                for (item in demandPartsList!!) {
                    if (item.jdPartId == parts.jdPartId && !TextUtils.isEmpty(item.jdPartId) || item.oeCode == parts.oeCode && !TextUtils.isEmpty(item.oeCode)) {
                        parts.checkStatus = CheckStatus.DISABLED
                    }
                }
            }
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * 来自于购物车的提交
     */
    private fun submitSelectedFromCart() {
        // Copies every cart entry regardless of its checkStatus, keeping only name, oeCode and
        // jdPartId. If there is no selection, an empty list is still posted.
        val list = mutableListOf<DemandParts>()
        val selectedEPCParts = SelectedEPCParts.get()
        var partListTemp: List<EPCParts>? = null
        if (null != selectedEPCParts) {
            partListTemp = selectedEPCParts.epcCart
        }
        if (null != partListTemp) {
            for (parts in partListTemp) {
                val demandParts = DemandParts()
                demandParts.name = parts.name
                demandParts.oeCode = parts.oeCode
                demandParts.jdPartId = parts.jdPartId
                list.add(demandParts)
            }
        }

        EventBus.getDefault().post(SelectDamageResultEvent().apply {
            put(list)
        })
        finish()
    }

    /**
     * 提交已选中的配件信息
     */
    private fun submitCheckedParts() {
        val list = mutableListOf<DemandParts>()
        // Only CHECKED parts of the shared selection are submitted, including those checked under
        // an earlier search; without a shared selection, the CHECKED rows of the pages already
        // loaded. DISABLED and UNCHECKED rows are skipped.
        for (parts in SelectedEPCParts.get()?.epcCart ?: adapter.partList) {
            if (parts.checkStatus == CheckStatus.CHECKED) {
                val demandParts = DemandParts()
                demandParts.name = parts.name
                demandParts.oeCode = parts.oeCode
                demandParts.jdPartId = parts.jdPartId
                list.add(demandParts)
            }
        }

        EventBus.getDefault().post(SelectDamageResultEvent().apply {
            put(list)
        })
        finish()
    }

    /**
     * Uses EventBus's default posting-thread delivery, so updateCartCount touches views on
     * whichever thread posts the event.
     */
    @Subscribe
    fun onCartChanged(event: SelectDamageCartChangedEvent) {
        // 刷新购物车数量
        updateCartCount()
    }

    /**
     * Callers set currentPage first (0 to restart, +1 for more); the id is bumped before the
     * branch so both request kinds are covered by the stale check.
     */
    private fun loadParts() {
        requestId++
        if (TextUtils.isEmpty(searchKeyword)) { // 根据分类请求
            loadPartsByCategory()
        } else { // 根据关键字请求
            searchPartsByKeyword()
        }
    }

    /**
     * 根据分类搜索配件
     */
    private fun loadPartsByCategory() {
        // The blocking progress is shown only for the first page.
        if (currentPage == 0) {
            jdProgress.showProgress()
        }

        val id = requestId
        // Page size is fixed at 10 and vin is sent along with the car and damage extras.
        RestClient.getInstance().createService(CollisionService::class.java)
            .getPartsByCategory(carTypeId, jdCarId, clsPosition, clsDegree, vin, currentPage, 10)
            .enqueue(object : TQNetworkCallback<List<EPCParts>>(EPCParts::class.java, true) {
                override fun onSuccess(result: Result<List<EPCParts>>, data: List<EPCParts>?) {
                    if (id != requestId) return
                    showParts(data)
                }

                override fun onFailure(errorType: ErrorType) {
                    if (id != requestId) return
                    jdProgress.hideProgress()
                    // Only a page above 0 is rolled back; page 0 stays 0.
                    if (currentPage > 0) currentPage -= 1
                    showError(errorType)
                }
            })
    }

    /**
     * 根据关键字搜索
     */
    private fun searchPartsByKeyword() {
        if (currentPage == 0) {
            jdProgress.showProgress()
        }

        val id = requestId
        // Unlike the category request, this one carries the keyword and no vin.
        RestClient.getInstance().createService(CollisionService::class.java)
            .getPartsByKeyword(searchKeyword, carTypeId, jdCarId, clsPosition, clsDegree, currentPage, 10)
            .enqueue(object : TQNetworkCallback<List<EPCParts>>(EPCParts::class.java, true) {
                override fun onSuccess(result: Result<List<EPCParts>>, data: List<EPCParts>?) {
                    if (id != requestId) return
                    showParts(data)
                }

                override fun onFailure(errorType: ErrorType) {
                    if (id != requestId) return
                    jdProgress.hideProgress()
                    if (currentPage > 0) currentPage -= 1
                    showError(errorType)
                }
            })
    }

    override fun getLayoutRes() = R.layout.activity_select_damage_car_side_parts_list

    override fun initView(savedInstanceState: Bundle?, intent: Intent?) {
        toolBar.showToolBar(false)
        toolBar.title = "配件列表"

        // Only the label depends on isFromThunder; both cases submit the same way.
        tvCheckEnquiry.text = if (fromThunder) "查报价" else "完成添加"
        tvCheckEnquiry.setOnClickListener {
            // 提交已选中的配件
            submitCheckedParts()
        }

        // Search is offered only when the selection has needCart set; otherwise the keyword stays
        // empty and every load goes by category.
        searchInput.setVisible(SelectedEPCParts.get()?.needCart == true)
        searchInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Each edit restarts at page 0 and sends a new request, and the requestId check
                // drops replies to earlier keystrokes.
                searchKeyword = searchInput.text.toString().trim()
                ivClearPhoneInput.setVisible(!TextUtils.isEmpty(searchKeyword))
                currentPage = 0 // 重置currentPage
                loadParts()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })


        // A tap on a CHECKED row removes it from the cart by jdPartId, and a tap on an UNCHECKED
        // row adds it. A DISABLED row only gets a toast and returns before any redraw.
        adapter = SelectDamageCarSidePartsListAdapter(this).apply {
            setCheckBoxOnClickListener(object :
                SelectDamageCarSidePartsListAdapter.CheckBoxOnClickListener {
                @SuppressLint("CheckResult")
                override fun onClick(parts: EPCParts, index: Int) {

                    if (parts.checkStatus == CheckStatus.CHECKED) {
                        SelectedEPCParts.get()?.removePart(partList[index].jdPartId)
                        (partList[index])
                            .checkStatus = CheckStatus.UNCHECKED
                    } else if (parts.checkStatus == CheckStatus.UNCHECKED) {
                        SelectedEPCParts.get()?.addPart(partList[index])
                        (partList[index])
                            .checkStatus = CheckStatus.CHECKED
                    } else {
                        if (parts.checkStatus == CheckStatus.DISABLED) {
                            ToastUtil.show(thisActivity, "该配件已在询价列表")
                        }
                        return
                    }

                    // Redraws just the tapped row rather than the whole list.
                    notifyItemChanged(index)

                }
            })
        }

        // Inflated once and reused by showError for every empty or error state; reload restarts
        // from page 0.
        emptyView = LayoutInflater.from(this).inflate(R.layout.view_address_empty, null)
        emptyView.findViewById<TextView>(R.id.tvReload).setOnClickListener {
            currentPage = 0
            loadParts()
        }

        marsRefreshView.setLinearLayoutManager()
            .setEmptyView(emptyView, false)
            .setAdapter(adapter)
            .setMarsOnLoadListener(object : MarsOnLoadListener {
                override fun onRefresh() {

                }

                // Advances the page before loading; failed loads undo this step.
                override fun onLoadMore() {
                    currentPage += 1
                    loadParts()
                }
            })

        // 点击了购物车
        ivCart.setOnClickListener {
            // 10086 is the request code that onActivityResult matches to submit the cart.
            ActivityUtil.startEpcCartForResult(thisActivity, 10086)
        }

        // 点击了清空输入框按钮
        ivClearPhoneInput.setOnClickListener {
            // Clearing the text fires the TextWatcher, which already loads page 0. The second
            // loadParts bumps requestId again, so the watcher's reply is ignored and only this one
            // is shown.
            searchInput.text = null
            currentPage = 0
            loadParts()
        }

        // 更新购物车数量
        updateCartCount()
        // First load: page 0, by category, since the keyword starts empty.
        loadParts()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Only RESULT_OK from the cart screen submits the whole cart; other results and
            // request codes are ignored.
            10086 -> {
                if (resultCode == Activity.RESULT_OK) {
                    submitSelectedFromCart()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration must match the unregister in onDestroy, or the bus would keep delivering to
        // a destroyed activity.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        // Recomputes the marks whenever the screen returns to the foreground.
        refreshCheckStatus()
    }
}
