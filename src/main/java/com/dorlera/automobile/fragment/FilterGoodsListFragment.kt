/*
 * Shows a paged, filterable product search list. The filter state lives in fields: search key,
 * category, brands, car type, attribute filters, the drawer's filterFlag and the seller.
 * constructEncodedQueryMap turns that state into a ProductService query, and each response goes to
 * renderFilters (first page only) and showProducts. Every filter change sets changedFilterType and
 * calls reload, which resets pageIndex to 0; scrolling onto the trailing LoadMore item increments
 * pageIndex and loads the next page. initData must run initView before initIntentFilters and
 * loadProducts, and onDestroy unregisters the two receivers registered there.
 */
package com.dorlera.automobile.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import com.dorlera.automobile.R
import com.dorlera.automobile.activity.SearchActivity
import com.dorlera.automobile.base.BaseFragment
import com.dorlera.automobile.common.extensions.applyTextColor
import com.dorlera.automobile.common.extensions.getContextColor
import com.dorlera.automobile.common.extensions.isViewVisible
import com.dorlera.automobile.common.extensions.setTextOrBlank
import com.dorlera.automobile.common.extensions.setVisible
import com.dorlera.automobile.common.util.CommonUtil
import com.dorlera.automobile.entity.CarType
import com.dorlera.automobile.commonbusiness.http.entity.ErrorType
import com.dorlera.automobile.commonbusiness.http.entity.Result
import com.dorlera.automobile.commonbusiness.http.util.RestClient
import com.dorlera.automobile.commonbusiness.provider.facade.UserModuleFacade
import com.dorlera.automobile.commonbusiness.util.CommonBusinessUtil
import com.dorlera.automobile.entity.AttrFilter
import com.dorlera.automobile.entity.ChoiceItem
import com.dorlera.automobile.entity.LoadMore
import com.dorlera.automobile.entity.Product
import com.dorlera.automobile.entity.SearchFilterVarType
import com.dorlera.automobile.entity.SearchScreenItem
import com.dorlera.automobile.entity.Supplier
import com.dorlera.automobile.entity.SupplierDetailsDTO
import com.dorlera.automobile.extensions.runIfLoggedIn
import com.dorlera.automobile.rest.model.GoodsListResult
import com.dorlera.automobile.rest.service.ProductService
import com.dorlera.automobile.rest.service.SupplierService
import com.dorlera.automobile.rest.util.TQNetworkCallback
import com.dorlera.automobile.scan.BillManager
import com.dorlera.automobile.scan.GoodsSearchFilterManager
import com.dorlera.automobile.util.ActivityUtil
import com.dorlera.automobile.util.StatisticsUtil
import com.dorlera.automobile.view.CarPopupChoiceView
import com.dorlera.automobile.view.FilterChoiceView
import com.dorlera.automobile.view.OnLoadMoreListener
import com.dorlera.automobile.viewbinder.LoadMoreViewBinder
import com.dorlera.automobile.viewbinder.ProductViewBinder
import kotlinx.android.synthetic.main.fragment_filter_goods_list.*
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.util.LinkedHashMap

class FilterGoodsListFragment : BaseFragment() {
    companion object {
        @JvmStatic
        fun newInstance(
            searchKey: String?,
            catId: Int,
            carType: CarType?,
            cId: Int,
            sellerId: Int
        ): FilterGoodsListFragment {
            // Fields are set before the fragment is attached. A cId above 0 seeds brandItems with
            // one preselected brand that has a blank name, so the first query already sends
            // brandId=cId. A carType is kept only when its carTypeId is above 0, so a zero id
            // means no car tip and no adapterCar parameter.
            return FilterGoodsListFragment().apply {
                this.searchKey = searchKey
                this.catId = catId
                this.sellerId = sellerId
                if (cId > 0) {
                    // The first page-0 response replaces this list in renderFilters, which copies
                    // isSelected across by id, so the preselection survives only if the response's
                    // brand list contains cId.
                    brandItems = arrayListOf(ChoiceItem(cId, "", true))
                }
                if (carType != null && carType.carTypeId > 0) {
                    this.carType = carType
                }
            }
        }
    }

    /**
     * Used as the request limit, as the offset factor (start = pageIndex * pageSize), and in
     * showProducts to decide whether another page exists.
     */
    private val pageSize = 15
    private val adapter by lazy { MultiTypeAdapter() }

    private val categoryFilterChoiceView by lazy { FilterChoiceView() }
    private val brandFilterChoiceView by lazy { FilterChoiceView() }
    private val attrFilterChoiceView by lazy { FilterChoiceView().apply { setCopyOnShow(false) } }
    private val carFilterChoiceView by lazy { CarPopupChoiceView() }

    var searchKey: String? = null
    var catId: Int = 0
    var sellerId: Int = 0
    var title: String? = null
    /**
     * Starts false, so a car passed to newInstance is sent as jdCarId. It becomes true once the
     * user picks a car in the popup, so modelId is sent from then on; nothing sets it back to
     * false.
     */
    private var useModelId = false
    /**
     * Read only in the idle-scroll handler to decide whether the back-to-top button shows.
     */
    private var lastVisiblePosition: Int = 0
    private lateinit var loginIntentFilter: IntentFilter
    private lateinit var purseListChangedIntentFilter: IntentFilter
    /**
     * Set by showLoading and cleared by hideLoading; handed to OnLoadMoreListener so the next page
     * is not requested while a request is in flight.
     */
    private var loading = false
    /**
     * Comma-joined key:subID pairs from the drawer, for example "SX:1,YPFW:2". It is rebuilt from
     * empty on every drawer callback and sent only when non-empty.
     */
    private var filterFlag = ""
    var pictureMode = false
    private var pageIndex: Int = 0
    private var carType: CarType? = null
    private var brandItems: List<ChoiceItem>? = null
    private var categoryItems: List<ChoiceItem>? = null
    private var attrFilters: List<AttrFilter>? = null
    /**
     * Marks which filter the user just changed, so the next page-0 response does not rebuild that
     * filter's list. renderFilters clears it again.
     */
    private var changedFilterType: SearchFilterVarType? = null
    private var searchFilterManager: GoodsSearchFilterManager? = null

    /**
     * Any login broadcast restarts the list from page 0, so results reflect the new session.
     */
    private val loginReceiveNotify = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            reload()
        }
    }

    /**
     * Only resets billView's title; the product list is not reloaded.
     */
    private val purseListChangedReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            billView.setDefaultTitle()
        }
    }

    /**
     * Fills the seller header. It goes through applyBrandTitle, so the drawer filter entry is
     * hidden whenever a seller is shown.
     */
    private fun renderSupplierView(supplier: Supplier) {
        applyBrandTitle(supplier.supplierName)
        sellerGroup.setVisible(true)
        sellerNameView.setTextOrBlank(supplier.supplierName)
        // Strips every literal "null" substring from the location text, so "Street null" becomes
        // "Street ".
        sellerAddressView.setTextOrBlank(supplier.location?.replace("null", ""))
        sellerNameView.setOnClickListener { ActivityUtil.startShopDetails(it.context, supplier.supplierId, null) }
        chatView.setOnClickListener {
            // Seller id 1 goes through routeLoggedInUser; every other id is passed to
            // openSellerRoute.
            if (supplier.supplierId == 1) {
                ActivityUtil.routeLoggedInUser(context)
            } else {
                ActivityUtil.openSellerRoute(context, supplier.supplierId)
            }
        }

        // The call starts only inside runIfLoggedIn, using the seller's telephone captured when
        // the header was rendered.
        phoneView.setOnClickListener { it.context.runIfLoggedIn { CommonUtil.callPhone(context, supplier.telephone) } }
    }

    /**
     * Runs only for page-0 responses. Each block is skipped when changedFilterType names that
     * filter or is FILTER (the drawer), so a selection the user just made is not overwritten by
     * the server's list.
     */
    private fun renderFilters(data: GoodsListResult?) {
        if (changedFilterType != SearchFilterVarType.BRAND && changedFilterType != SearchFilterVarType.FILTER) {
            // Builds the new brand list unselected, then copies isSelected from the previous list
            // by matching id. Inside the chain, brandItems still holds the old value. Example: old
            // [7 selected], response [5, 7] gives [5 off, 7 on]. An empty or missing list yields
            // null, which hides brandView.
            brandItems = data?.brandList?.takeIf { it.isNotEmpty() }?.map { ChoiceItem(it.id, it.name, false) }
                    ?.also {
                        it.forEach { item ->
                            brandItems?.forEach { brand ->
                                if (item.id == brand.id) {
                                    item.isSelected = brand.isSelected
                                }
                            }
                        }
                    }
            val hasBrand = brandItems?.isNotEmpty() ?: false
            brandView.setVisible(hasBrand)
        }

        if (changedFilterType != SearchFilterVarType.CATEGORY && changedFilterType != SearchFilterVarType.FILTER) {
            // Categories are marked selected when their id equals the current catId.
            categoryItems = data?.categoryList?.map {
                ChoiceItem(
                    it.id,
                    it.name,
                    it.id == catId
                )
            }

            // With two or more categories, a leading entry with id 0 is added; it is selected when
            // catId is 0. Example: catId 0 and response [3, 4] gives [0 on, 3, 4]. A single
            // category gets no such entry.
            if ((categoryItems?.size ?: 0) > 1) {
                categoryItems =
                    arrayListOf(ChoiceItem(0, "全部", catId == 0)).apply { addAll(categoryItems!!) }
            }
            val hasCategory = categoryItems?.isNotEmpty() ?: false
            categoryView.setVisible(hasCategory)
        }

        if (changedFilterType != SearchFilterVarType.ATTR && changedFilterType != SearchFilterVarType.FILTER) {
            // Takes the response's attribute list. An attribute whose id matches one in the
            // previous list reuses that list's choiceItemList, keeping its selections. When there
            // was no previous list at all, choiceItemList is built from attrFilterParamList, all
            // unselected. An empty response list yields null.
            attrFilters = data?.attrList?.takeIf { it.isNotEmpty() }
                ?.apply {
                    forEach { attr ->
                        attrFilters?.let { attrs ->
                            attrs.forEach { af ->
                                if (attr.id == af.id) {
                                    attr.choiceItemList = af.choiceItemList
                                }
                            }
                        } ?: run {
                            attr.choiceItemList =
                                attr.attrFilterParamList?.map { ChoiceItem(it.id, it.name, false) }
                        }
                    }
                }
        }

        // Cleared here so that only the one response following a change is affected.
        changedFilterType = null

        // Runs even when the attribute block was skipped, so the view keeps showing the current
        // attrFilters.
        attrFilterView.setVisible(attrFilters?.isNotEmpty() ?: false)
        attrFilters?.let {
            attrFilterView.setFilters(it)
        }
    }

    /**
     * The clear button and the tip both follow carType. With includeMarket false, takeIf passes
     * null, so the market name is left out of the built car name.
     */
    private fun renderCarTip(includeMarket: Boolean) {
        carTipClearView.setVisible(carType != null)
        carTipView.setVisible(carType != null)
        carType?.let {
            val title = "已选: ${
            CommonBusinessUtil.buildCarName(
                it.factoryName,
                it.seriesName,
                it.modelName,
                it.yearName,
                it.marketName.takeIf { includeMarket })
            }"
            carTipView.text = title
        }
    }

    /**
     * Hides the drawer filter entry and widens brandView's right margin to 30dp. The activity cast
     * requires this fragment to be hosted by SearchActivity; any other host throws.
     */
    private fun applyBrandTitle(title: String?) {
        filterView.setVisible(false)
        (brandView.layoutParams as ConstraintLayout.LayoutParams).rightMargin =
                CommonUtil.dipToPx(context, 30f)
        (activity as SearchActivity).setBrandTitle(title)
    }

    /**
     * Recomputed on every request from the current fields, so paging and filters always reflect
     * the latest state.
     */
    private fun constructEncodedQueryMap(): MutableMap<String, Any> {
        val map = hashMapOf<String, Any>()
        if (!TextUtils.isEmpty(CommonUtil.formatKeyword(searchKey))) {
            // The key is sent only when the formatted keyword is non-empty.
            map["key"] = CommonUtil.formatKeyword(searchKey)!!
        }
        // Example: pageIndex 2 gives start 30 and limit 15.
        map["start"] = pageIndex * pageSize
        map["limit"] = pageSize
        // Selected brand ids are joined with commas, for example "3,8". The parameter is omitted
        // when no brand is selected.
        brandItems?.filter { it.isSelected }?.takeIf { it.isNotEmpty() }?.let {
            map["brandId"] = it.joinToString(",") { it.id.toString() }
        }
        // The car is sent as jdCarId until the user picks a car in the popup, after which modelId
        // is used (see useModelId).
        carType?.let { map["adapterCar"] = if (!useModelId) it.jdCarId else it.modelId }
        if (catId > 0) {
            map["catId"] = catId
        }
        if (sellerId > 0) {
            map["sellerId"] = sellerId
        }
        if (!TextUtils.isEmpty(filterFlag)) {
            map["filterFlag"] = filterFlag
        }
        // Filter lists are requested only for the first page, which matches renderFilters being
        // called only when pageIndex is 0.
        map["needFilter"] = pageIndex == 0
        if (attrFilters?.isNotEmpty() == true) {
            try {
                var attrResult = ""
                attrFilters?.forEach { attrFilter ->
                    attrFilter.attrFilterParamList?.filter { it.isSelected && it.name != "全部" && it.id != 0 }?.let {
                        it.forEach { param ->
                            if (!TextUtils.isEmpty(attrResult)) {
                                attrResult += ","
                            }
                            // Example: selected params of type 2 named A and B give "2:A,2:B",
                            // which is then URL-encoded as UTF-8 into attr.
                            attrResult += "${param.type}:${param.name}"
                        }
                    }
                }

                if (!TextUtils.isEmpty(attrResult)) {
                    val str = URLEncoder.encode(attrResult, "UTF-8")
                    map["attr"] = str
                }
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
            }
        }
        return map
    }

    /**
     * Must run before unregisterReceivers, since both filters are lateinit.
     */
    private fun initIntentFilters() {
        loginIntentFilter = IntentFilter().apply {
            addAction("login_receiver_action")
        }

        purseListChangedIntentFilter = IntentFilter().apply {
            addAction("procurement_list_receiver_action")
        }

        registerReceivers()
    }

    private fun registerReceivers() {
        // Registered on the hosting activity. With no activity, registration is skipped without
        // error.
        activity?.registerReceiver(loginReceiveNotify, loginIntentFilter)
        activity?.registerReceiver(purseListChangedReceiver, purseListChangedIntentFilter)
    }

    private fun unregisterReceivers() {
        activity?.unregisterReceiver(loginReceiveNotify)
        activity?.unregisterReceiver(purseListChangedReceiver)
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_filter_goods_list
    }

    /**
     * initView must come first: it registers the adapter's binders and listeners that
     * loadProducts' result relies on.
     */
    override fun initData() {
        initView()
        initIntentFilters()
        loadProducts()
    }

    /**
     * Page 0 starts from an empty list. Later pages first remove a trailing LoadMore placeholder
     * so products append after the real items.
     */
    fun showProducts(products: List<Product>?, totalRecord: Int) {
        if (pageIndex == 0) {
            adapter.items.clear()
        } else {
            if (adapter.itemCount>0 && adapter.typePool.getItemViewBinder(adapter.getItemViewType(adapter.itemCount-1)) is LoadMoreViewBinder) {
                adapter.items.removeAt(adapter.itemCount - 1)
            }
        }

        // Works on a copy of the current items, and every product gets the fragment's pictureMode
        // before being added.
        val items = Items(adapter.items)
        products?.let {
            it.forEach { product -> product.isPictureMode = pictureMode }
            items.addAll(it)
        }
        // 未到底部时加入"加载更多"item
        if ((pageIndex + 1) * pageSize < totalRecord) {
            // Example: total 40. Page 0 gives 15 < 40, so a LoadMore item is added; page 2 gives
            // 45 >= 40, so none is added and paging stops.
            items.add(LoadMore())
        }
        empty_layout?.let {
            it.setVisible(items.size <= 0)
        }
        recycler_view.setVisible(items.size > 0)
        billView.setVisible(items.size > 0)
        // The adapter is replaced only when there is something to show. An empty first page shows
        // the empty state instead.
        if (items.size > 0) {
            adapter.items = items
            adapter.notifyDataSetChanged()
        } else {
            // The reload button is hidden here because an empty result is not a network failure;
            // showNetworkError shows it.
            if (reloadBtn != null) {
                reloadBtn.setVisible(false)
            }
            if (empty_view != null) {
                empty_view.text = "抱歉，未找到该配件"
            }
            if (empty_view != null) {
                empty_view.setVisible(true)
            }
            if (empty_view != null) {
                empty_view.applyTextColor(resources.getColor(R.color.color_empty_view_45))
            }
            if (empty_view != null) {
                empty_view.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_search_empty, 0, 0)
            }
        }
    }

    fun initView() {
        recycler_view.addItemDecoration(SpaceItemDecoration(context, 5f, 0))

        // The bill data is refreshed only for merchant users.
        if (UserModuleFacade.isMerchant()){
            BillManager.refresh()
        }
        // The drawer callback receives the chosen groups keyed by filter key. Groups with no items
        // are dropped, filterFlag is rebuilt from the selected items, a statistics event is sent
        // for certain key and subID pairs, and then the list reloads from page 0.
        searchFilterManager = GoodsSearchFilterManager.getInstance(
            activity, drawerLayout,
            R.id.frameLayout
        ) {
            filterFlag = ""
            val selectedFilters = LinkedHashMap<String, List<SearchScreenItem>>()
            it.forEach { (key, value) ->
                if (value.isNotEmpty()) {
                    selectedFilters[key] = value
                }
            }

            selectedFilters.forEach { (key, value) ->
                value.filter { it.isSelected }.forEach {
                    if (!TextUtils.isEmpty(filterFlag)) {
                        filterFlag += ","
                    }
                    filterFlag += "$key:${it.subID}"
                    // Only SX with subID 1 to 4 and YPFW with subID 1 or 2 map to an event name;
                    // any other pair yields null and nothing is tracked.
                    when (key) {
                        "SX" -> when (it.subID) {
                            1 -> "list_10"
                            2 -> "list_10"
                            3 -> "list_10"
                            4 -> "list_10"
                            else -> null
                        }
                        "YPFW" -> when (it.subID) {
                            1 -> "list_8"
                            2 -> "list_9"
                            else -> null
                        }
                        else -> null
                    }.takeIf { it != null }?.also {
                        StatisticsUtil.track(it)
                    }
                }
            }

            reload()
        }

        // 品类筛选框
        categoryView.setOnClickListener {
            StatisticsUtil.track("list_5")
            CommonUtil.hideKeyboard(activity)
            // A second tap on an open popup closes it and restores the normal colour and down
            // arrow. Otherwise all other popups are closed first, so only one is open at a time.
            if (categoryFilterChoiceView.isShowing()) {
                categoryFilterChoiceView.dismiss()
                blankLayout.setVisible(false)
                categoryView.applyTextColor(it.context.getContextColor(R.color.title_text_color))
                categoryView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_down, 0)
            } else {
                dismissFilterPopups()
                categoryFilterChoiceView.show(it.context, horizontalLine2, false, categoryItems ?: arrayListOf()) { categoryItems ->
                    blankLayout.setVisible(false)
                    categoryView.applyTextColor(it.context.getContextColor(R.color.title_text_color))
                    categoryView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_down, 0)
                    // Only a non-null result is applied. catId becomes the first selected id, or
                    // 0, which drops catId from the query. Example: picking the id-0 entry gives
                    // catId 0.
                    categoryItems?.let {
                        this.categoryItems = it
                        catId = it.filter { it.isSelected }.let { if (it.isNotEmpty()) it.get(0).id else 0 }
                        // Keeps the category list from being rebuilt by the response to this
                        // reload.
                        changedFilterType = SearchFilterVarType.CATEGORY
                        reload()
                    }
                }
                blankLayout.setVisible(true)
                categoryView.applyTextColor(it.context.getContextColor(R.color.primary))
                categoryView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_up, 0)
            }
        }
        // 品牌筛选框
        brandView.setOnClickListener {
            StatisticsUtil.track("list_6")
            CommonUtil.hideKeyboard(activity)
            if (brandFilterChoiceView.isShowing()) {
                brandFilterChoiceView.dismiss()
                blankLayout.setVisible(false)
                brandView.applyTextColor(it.context.getContextColor(R.color.title_text_color))
                brandView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_down, 0)
            } else {
                dismissFilterPopups()
                brandFilterChoiceView.show(it.context, horizontalLine2, true, brandItems ?: arrayListOf()) { brandItems ->
                    blankLayout.setVisible(false)
                    brandView.applyTextColor(it.context.getContextColor(R.color.title_text_color))
                    brandView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_down, 0)
                    // A non-null result replaces the brand selection; its selected ids feed the
                    // brandId parameter on reload.
                    brandItems?.let {
                        this.brandItems = it
                        changedFilterType = SearchFilterVarType.BRAND
                        reload()
                    }
                }
                blankLayout.setVisible(true)
                brandView.applyTextColor(it.context.getContextColor(R.color.primary))
                brandView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_up, 0)
            }
        }
        // 适配车型选择框
        carView.setOnClickListener {
            StatisticsUtil.track("list_4")
            CommonUtil.hideKeyboard(activity)
            if (carFilterChoiceView.isShowing()) {
                carFilterChoiceView.dismiss()
                blankLayout.setVisible(false)
                carView.applyTextColor(it.context.getContextColor(R.color.title_text_color))
                carView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_down, 0)
            } else {
                dismissFilterPopups()
                carFilterChoiceView.show(it.context, horizontalLine2) { carType ->
                    blankLayout.setVisible(false)
                    carView.applyTextColor(it.context.getContextColor(R.color.title_text_color))
                    carView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_down, 0)
                    // Nothing happens when the chosen car has the same carTypeId; two nulls also
                    // count as equal.
                    if (this.carType?.carTypeId != carType?.carTypeId) {
                        useModelId = true
                        this.carType = carType
                        renderCarTip(false)
                        changedFilterType = SearchFilterVarType.CAR
                        reload()
                    }
                }
                blankLayout.setVisible(true)
                carView.applyTextColor(it.context.getContextColor(R.color.primary))
                carView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_up, 0)
            }
        }
        // 点击空白处关闭选项框
        blankLayout.setOnClickListener { dismissFilterPopups() }

        // Clearing the car also resets the popup's choice, so it does not show the old car. The
        // reload then sends no adapterCar.
        carTipClearView.setOnClickListener {
            carType = null
            renderCarTip(false)
            carFilterChoiceView.resetChoice()
            changedFilterType = SearchFilterVarType.CAR
            reload()
        }

        adapter.register(LoadMore::class.java, LoadMoreViewBinder())
        adapter.register(Product::class.java, ProductViewBinder(null))
        recycler_view.layoutManager = LinearLayoutManager(context)
        recycler_view.adapter = adapter
        // The three lambdas give the listener the loading flag, whether the last item is a
        // LoadMore placeholder, and the action that advances pageIndex and loads that page.
        recycler_view.addOnScrollListener(OnLoadMoreListener({ loading }, {
            adapter.itemCount>0 && adapter.typePool.getItemViewBinder(adapter.getItemViewType(adapter.itemCount-1)) is LoadMoreViewBinder
        }, {
            pageIndex++
            loadProducts()
        }))
        ivToTop.setOnClickListener { recycler_view.smoothScrollToPosition(0) }
        // Once scrolling stops, the back-to-top button shows only when the last visible position
        // is past 10.
        recycler_view.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        val layoutManager = recycler_view.layoutManager as LinearLayoutManager
                        lastVisiblePosition = layoutManager.findLastVisibleItemPosition()
                        ivToTop.setVisible(lastVisiblePosition > 10)
                    }
                }
            }
        })

        filterView.setOnClickListener {
            StatisticsUtil.track("list_7")
            CommonUtil.hideKeyboard(activity)
            dismissFilterPopups()
            // FILTER makes the next page-0 response leave the brand, category and attribute lists
            // untouched.
            changedFilterType = SearchFilterVarType.FILTER
            searchFilterManager?.openDrawer()
        }

        // Finds the attribute filter whose id matches the tapped item, tracks it, and opens a
        // popup over that filter's choiceItemList, anchored at horizontalLine3.
        attrFilterView.itemSelectedListener = {
            context?.let { context ->
                attrFilters?.forEach { attrFilter ->
                    if (attrFilter.id.equals(it.id)) {
                        StatisticsUtil.track("list_17", hashMapOf(
                            "attrId" to attrFilter.id.toString(),
                            "attrName" to attrFilter.name
                        ))
                        attrFilter.choiceItemList?.let {
                            blankLayout.setVisible(true)
                            attrFilterChoiceView.show(
                                context,
                                horizontalLine3,
                                true,
                                it
                            ) { choiceItems ->
                                blankLayout.setVisible(false)
                                attrFilterView.clearSelection()
                                // With a result, each param's isSelected is copied from the choice
                                // item whose title equals the param's name, across all attributes,
                                // and the list reloads. Without a result, every choiceItemList is
                                // rebuilt from the params' current isSelected state.
                                choiceItems?.let {
                                    attrFilters?.forEach {
                                        it.attrFilterParamList?.forEach { param ->
                                            it.choiceItemList?.forEach { choiceItem ->
                                                if (param.name == choiceItem.title) {
                                                    param.isSelected = choiceItem.isSelected
                                                }
                                            }
                                        }
                                    }

                                    changedFilterType = SearchFilterVarType.ATTR

                                    reload()
                                } ?: attrFilters?.forEach {
                                    it.choiceItemList = null
                                    it.choiceItemList =
                                        it.attrFilterParamList?.map { param ->
                                            ChoiceItem(
                                                param.id,
                                                param.name,
                                                param.isSelected
                                            )
                                        }
                                }
                            }
                        }
                    }
                }
            }
        }

        // The seller header is requested only when a seller id was given.
        if (sellerId > 0) {
            loadSupplier()
        }

        // The car passed at creation is shown with its market name; later picks pass false.
        renderCarTip(true)
    }

    fun dismissFilterPopups() {
        if (categoryFilterChoiceView.isShowing()) {
            categoryFilterChoiceView.dismiss()
        }
        if (brandFilterChoiceView.isShowing()) {
            brandFilterChoiceView.dismiss()
        }
        if (carFilterChoiceView.isShowing()) {
            carFilterChoiceView.dismiss()
        }
        // The attribute popup is dismissed only while the attribute bar is visible.
        if (attrFilterView.isViewVisible() && attrFilterChoiceView.isShowing()) {
            attrFilterChoiceView.dismiss()
        }
    }

    fun loadProducts() {
        // Runs before the request is built, so the progress spinner appears only when pageIndex is
        // 0.
        showLoading()
        RestClient.getInstance().create(ProductService::class.java)
            .getProducts(constructEncodedQueryMap())
            .enqueue(object : TQNetworkCallback<GoodsListResult>(GoodsListResult::class.java) {
                override fun onError(errorType: ErrorType) {
                    hideLoading()
                    showNetworkError()
                    // Rolls back the increment made by the load-more action, so the next scroll
                    // retries the same page.
                    if (pageIndex > 0) {
                        pageIndex--
                    }
                }

                override fun onSuccess(
                    result: Result<GoodsListResult?>,
                    data: GoodsListResult?
                ) {
                    hideLoading()
                    // The filter entry stays hidden when a seller is set, since the seller header
                    // replaces it.
                    if (sellerId <= 0) {
                        filterView.setVisible(true)
                    }
                    group.setVisible(true)
                    if (pageIndex == 0) {
                        renderFilters(data)
                    }
                    // A missing response is treated as no products with total 0.
                    showProducts(data?.productList, data?.total ?: 0)
                }
            })
    }

    /**
     * Every filter change goes through here, so a new query always starts at offset 0.
     */
    fun reload() {
        pageIndex = 0
        loadProducts()
    }

    fun showLoading() {
        loading = true
        // Later pages show no spinner; the loading flag alone stops duplicate page requests.
        if (pageIndex == 0) {
            progress.showProgress()
        }
    }

    fun hideLoading() {
        loading = false
        progress?.hideProgress()
    }

    fun showNetworkError() {
        // Only a failed first page replaces the list with the error state and a reload button. A
        // failed later page keeps the loaded products on screen.
        if (pageIndex == 0) {
            recycler_view.setVisible(false)
            billView.setVisible(false)
            empty_layout?.let {
                it.setVisible(true)
            }
            reloadBtn?.let {
                it.setVisible(true)
            }
            empty_view?.let {
                it.text = "网络连接失败"
            }
            empty_view?.let {
                it.setVisible(true)
            }
            empty_view?.let {
                it.applyTextColor(resources.getColor(R.color.color_empty_view_45))
            }
            empty_view?.let {
                it.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_net_error, 0, 0)
            }
            reloadBtn?.let {
                it.setOnClickListener {
                    reload()
                }
            }
        }
    }

    /**
     * Has its own loading cycle alongside loadProducts. Both share the loading flag, so whichever
     * request finishes first clears it.
     */
    private fun loadSupplier() {
        showLoading()
        RestClient.getInstance().create(SupplierService::class.java)
            .getSupplierDetail(sellerId)
            .enqueue(object : TQNetworkCallback<SupplierDetailsDTO>(SupplierDetailsDTO::class.java) {
                override fun onError(errorType: ErrorType) {
                    hideLoading()
                    // On failure the title field goes to the activity instead of a seller name.
                    applyBrandTitle(title)
                }

                override fun onSuccess(
                    result: Result<SupplierDetailsDTO?>?,
                    data: SupplierDetailsDTO?
                ) {
                    hideLoading()
                    data?.let {
                        // The seller id sent in the request is reused, and the response supplies
                        // the name, address and phone.
                        renderSupplierView(
                            Supplier(
                                supplierId = sellerId,
                                supplierName = it.supplierName,
                                location = it.supplierAddress,
                                telephone = it.telephone
                            )
                        )
                    }
                }
            })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration done in initData through initIntentFilters.
        unregisterReceivers()
    }
}
