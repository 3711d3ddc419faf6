/*
 * Drives a home screen: a pull-to-refresh product list topped by a header holding a banner
 * carousel, hot categories, promotional activities and a pager of supplier shops, with a toolbar
 * offering city, search, scan and cart entries. Startup runs afterViews, which wires the list and
 * header, then initLayout, which creates the grid adapters before loadCityData so that network
 * callbacks find them ready. When no city is stored, resolution tries the stored coordinates, then
 * a region picker dialog, then the app's default city, and each outcome that yields a city ends in
 * updateCity, which stores it and calls loadAllData. loadAllData fires five independent requests
 * whose callbacks each show or hide one section, and only the product list callbacks stop the
 * refresh spinner. A broadcast receiver and onResume keep the cart badge in step with the online
 * cart count.
 */
package com.dorlera.automobile.fragment

import android.Manifest
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Build
import android.support.design.widget.AppBarLayout
import android.support.design.widget.CollapsingToolbarLayout
import android.support.v4.view.ViewPager
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.devin.apply.permission.ApplyPermission
import com.dorlera.automobile.MyApplicationLike
import com.dorlera.automobile.R
import com.dorlera.automobile.activity.MainActivity
import com.dorlera.automobile.activity.SaleActivity
import com.dorlera.automobile.adapter.ActivitiesGridViewAdapter
import com.dorlera.automobile.adapter.CategoryGridViewAdapter
import com.dorlera.automobile.adapter.IndexAdapter
import com.dorlera.automobile.adapter.IndexChosenShopsViewPagerAdapter
import com.dorlera.automobile.adapter.SwitchCityListAdapter
import com.dorlera.automobile.base.BaseFragment
import com.dorlera.automobile.common.extensions.setOnDebounceClickListener
import com.dorlera.automobile.common.extensions.setVisible
import com.dorlera.automobile.common.util.CommonUtil
import com.dorlera.automobile.commonbusiness.http.entity.ErrorType
import com.dorlera.automobile.commonbusiness.http.entity.Result
import com.dorlera.automobile.commonbusiness.http.util.RestClient
import com.dorlera.automobile.entity.ImgSize
import com.dorlera.automobile.commonbusiness.util.CommonBusinessUtil
import com.dorlera.automobile.entity.Category
import com.dorlera.automobile.entity.IndexBanner
import com.dorlera.automobile.entity.PopupData
import com.dorlera.automobile.entity.Region
import com.dorlera.automobile.entity.Supplier
import com.dorlera.automobile.entity.WonderfulActivity
import com.dorlera.automobile.rest.model.LocationCityResult
import com.dorlera.automobile.rest.model.ProductListResult
import com.dorlera.automobile.rest.model.RegionCityResult
import com.dorlera.automobile.rest.model.SupplierListResult
import com.dorlera.automobile.rest.service.IndexFragmentService
import com.dorlera.automobile.rest.service.ProductService
import com.dorlera.automobile.rest.service.RegionService
import com.dorlera.automobile.rest.service.SupplierService
import com.dorlera.automobile.rest.service.UserService
import com.dorlera.automobile.rest.util.TQNetworkCallback
import com.dorlera.automobile.util.ActivityUtil
import com.dorlera.automobile.util.AppUtil
import com.dorlera.automobile.util.StatisticsUtil
import com.dorlera.automobile.view.CategoryGridView
import com.dorlera.automobile.view.CityGridLayout
import com.dorlera.automobile.view.IndexViewPager
import com.dorlera.automobile.view.JDTextView
import com.dorlera.automobile.view.NoNetworkViewUtils
import com.dorlera.automobile.viewbinder.ProductViewBinder
import com.zhubajie.utils.getStatusBarHeight
import kotlinx.android.synthetic.main.fragment_index.*

@Suppress("DEPRECATION")
class IndexFragment : BaseFragment() {

    // Created in initLayout before loadCityData runs, because the hot category callback in
    // loadAllData fills it and would throw on an uninitialized lateinit if it arrived first.
    private lateinit var mCategoryGridViewAdapter: CategoryGridViewAdapter
    // Replaced by a new adapter on every setSuppliers call, so each supplier response rebuilds all
    // shop pages from scratch.
    private lateinit var mVpChosenShopAdapter: IndexChosenShopsViewPagerAdapter
    // Created in initLayout alongside the category adapter and filled by the activities callback
    // in loadAllData.
    private lateinit var mActivitiesGridViewAdapter: ActivitiesGridViewAdapter
    // Built in setupReceiver; registerReceiver reads it, so setupReceiver has to run before any
    // registration.
    private lateinit var purseListChangedIntentFilter: IntentFilter
    // Null until the first popup is shown; showPopup builds it once and keeps reusing that
    // instance.
    private var popupWindow: PopupWindow? = null

    // Lazy, so it is built on first access in afterViews while the fragment has a context; the
    // product list callback later hands it the goods.
    private val mIndexAdapter: IndexAdapter by lazy {
        IndexAdapter(context)
    }

    // Inflated with no parent, so the root gets no layout params from XML and afterViews assigns
    // them before adding it as the list header. Every section lookup in loadAllData and
    // setSuppliers goes through this view, not the fragment layout.
    private val header: View by lazy {
        LayoutInflater.from(context).inflate(R.layout.fragment_index_2, null)
    }

    // Handles the action added in setupReceiver and shows the cart dot only when the online cart
    // count is above zero, the same check onResume makes.
    private val pursesChangedReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            iv_cart_red.setVisible(MyApplicationLike.getOnlineCartCount() > 0)
        }
    }

    companion object

    // Single point where a chosen city takes effect: id and name are stored first because
    // loadAllData reads the city id back from CommonBusinessUtil, so the reload targets the new
    // city. The cast means the fragment only works hosted in MainActivity.
    private fun updateCity(cityId: Int, cityName: String) {
        CommonBusinessUtil.setCityId(cityId)
        CommonBusinessUtil.setCityName(cityName)
        // Reads the name back from storage rather than using the argument, so the label always
        // mirrors what was stored.
        location.text = CommonBusinessUtil.getCityName()
        loadAllData()
        (activity as MainActivity).loadPersonalStartData()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_index
    }

    // Prepares the list and its header before initLayout, because initLayout and the loads it
    // starts look up views inside header and use mIndexAdapter.
    override fun afterViews() {
        refreshView.setLinearLayoutManager()
        refreshView.setPageSizeEnable(true)
        refreshView.setPreLoadMoreEnable(true)
        refreshView.setAdapter(mIndexAdapter)
        refreshView.recyclerView.addItemDecoration(SpaceItemDecoration(refreshView.context, 5f, 1))
        val headerParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        header.layoutParams = headerParams
        // Added as a header so the banner, categories, activities and shops scroll together with
        // the product rows.
        refreshView.addHeaderView(header)

        // Renders each banner model into the carousel's ImageView; the model is cast to
        // IndexBanner, so only IndexBanner lists may be given to setData.
        index_banner.setmAdapter { _, model, view, _ ->
            val imageView = view as ImageView
            imageView.scaleType = ImageView.ScaleType.FIT_XY
            Glide.with(this@IndexFragment)
                    .load((model as IndexBanner).imgUrl).placeholder(R.drawable.default_banner)
                    .into(imageView)
        }

        iv_scan.setOnDebounceClickListener {
            StatisticsUtil.onEvent("index_12")
            // The camera screen opens only from the granted callback; a denied permission leaves
            // the screen unchanged.
            ApplyPermission.build()
                    .context(context)
                    .permission(Manifest.permission.CAMERA)
                    .setOnGrantedCallBack(object : ApplyPermission.OnGrantedCallBack {
                        override fun onGranted() {
                            ActivityUtil.startVinCamera(this@IndexFragment.activity, null)
                        }
                    })
                    .apply()

        }

        // Runs after the header is attached, since it fills header views and starts the first data
        // load.
        initLayout()
    }

    // Builds one pager page per supplier: its name, a more link that searches that supplier, and a
    // horizontal row of its goods. A new adapter is installed on each call, so earlier pages are
    // dropped rather than merged.
    fun setSuppliers(supplierList: List<Supplier>) {

        val views = ArrayList<View>()
        supplierList.forEach {
            val shopView = LayoutInflater.from(context).inflate(R.layout.view_shop, null)
            views.add(shopView)

            shopView.findViewById<TextView>(R.id.tv_shop_name).text = it.supplierName

            // Copied into locals so each more link searches for its own supplier.
            val supplierId = it.supplierId
            val supplierName = it.supplierName
            shopView.findViewById<TextView>(R.id.tv_shop_more).setOnDebounceClickListener {
                StatisticsUtil.onEvent("index_26")
                ActivityUtil.startSearchBySupplier(
                        context,
                        supplierId,
                        supplierName
                )
            }

            // A supplier with a null or empty goods list still gets a page, just with an empty
            // goods row.
            if (it.goodsList != null && it.goodsList.isNotEmpty()) {
                // The inclusive range 0..size-1 visits each goods item once; the check above
                // guarantees size is at least 1.
                for (index in 0..(it.goodsList?.size ?: 0) - 1) {

                    val product = it.goodsList?.get(index)
                    val goodsView = LayoutInflater.from(context).inflate(
                            R.layout.item_shop_goods, shopView.findViewById<LinearLayout>(R.id.layout_shop_goods), false)
                    shopView.findViewById<LinearLayout>(R.id.layout_shop_goods).addView(goodsView)

                    // Add spacing
                    if (index != (it.goodsList?.size ?: 1) - 1) {
                        // A full-height spacer 15 dp wide follows every item except the last, so
                        // three goods give goods, spacer, goods, spacer, goods.
                        val v = View(context)
                        shopView.findViewById<LinearLayout>(R.id.layout_shop_goods).addView(v)
                        val lp = LinearLayout.LayoutParams(
                                CommonUtil.dpToPx(MyApplicationLike.mContext, 15f), -1)
                        v.layoutParams = lp
                    }

                    // Each listener keeps its own product; a null product still logs the event but
                    // opens nothing.
                    goodsView.setOnDebounceClickListener {
                        StatisticsUtil.onEvent("index_27")
                        if (product != null) {
                            ActivityUtil.startProductDetail(context, product.goodsId, null, null)
                        }
                    }

                    // Loads the medium-size image URL built by CommonBusinessUtil, with a square
                    // placeholder until it arrives.
                    Glide.with(context)
                            .load(CommonBusinessUtil.getImageUrl(product?.imageUrl,
                                    ImgSize.Medium))
                            .placeholder(R.drawable.default_square)
                            .into(goodsView.findViewById<ImageView>(R.id.iv_shop_goods_cover))

                    // A null or empty name hides the description view, a non-empty one shows it;
                    // both branches set visibility explicitly.
                    if (TextUtils.isEmpty(product?.goodsName)) {
                        goodsView.findViewById<TextView>(R.id.tv_shop_goods_desc).setVisible(false)
                    } else {
                        goodsView.findViewById<TextView>(R.id.tv_shop_goods_desc).setVisible(true)
                        goodsView.findViewById<TextView>(R.id.tv_shop_goods_desc).text = product
                                ?.goodsName
                    }

                    // A missing price label is bound as an empty string rather than skipped.
                    ProductViewBinder.bindPrice(goodsView.findViewById<JDTextView>(R.id.price), product?.priceLabel ?: "")
                }
            }


        }

        mVpChosenShopAdapter = IndexChosenShopsViewPagerAdapter(views)
        header.findViewById<IndexViewPager>(R.id.vp_chosen_shop).adapter = mVpChosenShopAdapter
        // A page limit equal to the page count keeps every shop page built, so swiping back and
        // forth never recreates them.
        header.findViewById<IndexViewPager>(R.id.vp_chosen_shop).offscreenPageLimit = mVpChosenShopAdapter.count
        header.findViewById<IndexViewPager>(R.id.vp_chosen_shop).pageMargin = CommonUtil.dpToPx(MyApplicationLike.mContext, 5f)
        // Must follow the adapter assignment because adjustPagerMargin reads the page count from
        // the pager's adapter.
        adjustPagerMargin(header.findViewById<IndexViewPager>(R.id.vp_chosen_shop))
    }

    // With exactly one shop the pager gets a 15 dp right margin; with two or more, or no adapter,
    // the params are left as they are. The cast requires the pager's parent to be a LinearLayout.
    private fun adjustPagerMargin(pager: ViewPager) {
        val params = pager.layoutParams as LinearLayout.LayoutParams
        val adapter = pager.adapter
        if (adapter != null) {
            // Set different styles for single shop and multiple shops
            if (1 == adapter.count) {
                params.rightMargin = CommonUtil.dpToPx(
                        MyApplicationLike.mContext,
                        15f
                )
            }
        }
    }

    // Builds the full-screen popup only on the first call; afterwards the same window is shown
    // again with the image and click URL of the first PopupData, and the argument is not read.
    // Tapping the image opens the click URL; tapping the rest of the content or the cancel button
    // dismisses the window.
    private fun showPopup(container: View, popupData: PopupData) {
        if (popupWindow == null) {
            val popContentView = activity?.layoutInflater?.inflate(R.layout.popup_home, null)
            val ivPop = popContentView?.findViewById<ImageView>(R.id.pop_img)
            Glide.with(context)
                    .load(CommonBusinessUtil.getImageUrl(popupData.resourceUrl, ImgSize.Original))
                    .fitCenter()
                    .into(ivPop)
            ivPop?.setOnClickListener {
                ActivityUtil.startWebPage(activity, popupData.clickUrl, null)
            }
            popContentView?.setOnClickListener {
                popupWindow?.dismiss()
            }
            popContentView?.findViewById<ImageView>(R.id.btn_cancel)?.setOnClickListener {
                popupWindow?.dismiss()
            }
            popupWindow = PopupWindow(popContentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            // Focusable so the popup takes touch and key input while it is shown.
            popupWindow!!.isFocusable = true
        }
        // Shown full screen in the window of container, aligned left with no offset.
        popupWindow!!.showAtLocation(container, Gravity.LEFT, 0, 0)
    }

    // Asks the server for the city at the coordinates joined as "lat,lon", for example
    // "30.5,104.0". Success with a region applies it through updateCity; a missing entity or
    // region changes nothing and leaves the city unset.
    private fun locateCity(lat: String?, lon: String?) {
        RestClient
                .getInstance()
                .create(RegionService::class.java)
                .getLocationCity("$lat,$lon")
                .enqueue(object : TQNetworkCallback<LocationCityResult>(LocationCityResult::class.java) {
                    override fun onError(errorType: ErrorType) {
                        // Connection-level failures fall back straight to the default city, while
                        // any other error lets the user pick from the region list.
                        if (errorType.errorCode!! == ErrorType.NETWORK_ERROR
                                || errorType.errorCode!! == ErrorType.NETWORK_REQUEST_ERROR) {
                            updateCity(
                                    MyApplicationLike.getDefaultCityId(),
                                    MyApplicationLike.getDefaultCityName()
                            )
                        } else {
                            loadRegions()
                        }
                    }

                    override fun onSuccess(result: Result<LocationCityResult>, entity: LocationCityResult?) {
                        entity?.region?.run { updateCity(regionId, regionName) }
                    }

                })
    }

    // Shows the regions in a cut-down switch_city layout: the top bar, both section labels and the
    // city grid are hidden, leaving only the list. The dialog is not cancelable, so the user
    // leaves it only by tapping a row.
    private fun showCityDialog(regionList: List<Region>) {
        // The regions response can arrive after the fragment has left its activity; without this
        // check the dialog would be built on a missing activity.
        if (!isAdded) {
            return
        }

        val view: View = LayoutInflater.from(MyApplicationLike.mContext).inflate(R.layout.switch_city, null)
        view.findViewById<RelativeLayout>(R.id.switch_city_top_layout).visibility = View.GONE
        view.findViewById<TextView>(R.id.hot_city_text).visibility = View.GONE
        view.findViewById<TextView>(R.id.all_city_text).visibility = View.GONE
        view.findViewById<CityGridLayout>(R.id.switch_city_gridlayout).visibility = View.GONE
        view.findViewById<ListView>(R.id.available_city_listview).setDivider(null)

        val adapter = SwitchCityListAdapter(regionList)
        view.findViewById<ListView>(R.id.available_city_listview).adapter = adapter

        val dialog = android.app.AlertDialog.Builder(activity)
                .setTitle("选择城市")
                .setView(view).setCancelable(false)
                .create()
        dialog.show()

        view.findViewById<ListView>(R.id.available_city_listview)
                .onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
            if (adapter.count > position) {
                val region: Region? = adapter.getItem(position)
                region?.run { updateCity(regionId, regionName) }
            }
            dialog.dismiss()
        }
    }

    // Called once from initLayout; the matching unregistration happens in onDestroy, so
    // registration lasts for the fragment's whole life.
    private fun setupReceiver() {
        purseListChangedIntentFilter = IntentFilter()
        purseListChangedIntentFilter.addAction("procurement_list_receiver_action")
        registerReceiver()
    }

    private fun registerReceiver() {
        activity?.registerReceiver(pursesChangedReceiver, purseListChangedIntentFilter)
    }

    private fun unregisterReceiver() {
        activity?.unregisterReceiver(pursesChangedReceiver)
    }

    // Returns the status bar height on KitKat and later and 0 on older versions.
    private fun getStatusBarPadding(): Int {
        var statusBarPadding = 0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            statusBarPadding = getStatusBarHeight()
        }

        return statusBarPadding
    }

    // On KitKat and later the toolbar grows by the status bar height and its container is padded
    // by the same amount, keeping toolbar content below the status bar; for instance a 24 px
    // status bar and a 56 px toolbar give an 80 px toolbar with 24 px top padding.
    private fun setupToolbar() {
        val layoutParams = index_toolbar.layoutParams
        val toolbarHeight = if (Build.VERSION.SDK_INT >=
                Build.VERSION_CODES.KITKAT)
            (getStatusBarHeight() + AppUtil.getToolbarHeight(context))
        else
            AppUtil.getToolbarHeight(context)
        layoutParams.height = toolbarHeight

        index_toolbar_layout.setPadding(0, getStatusBarPadding(), 0, 0)

        val lp = layoutBanner.layoutParams as CollapsingToolbarLayout.LayoutParams
        // Leaves 70 dp under the banner inside the collapsing toolbar.
        lp.bottomMargin = CommonUtil.dpToPx(MyApplicationLike.mContext, 70f)
    }

    // A stored city id above 0 loads data at once; otherwise stored coordinates, when both are
    // non-empty, go to locateCity, and anything else goes to the region list.
    private fun loadCityData() {
        if (CommonBusinessUtil.getCityId() > 0) {
            loadAllData()
        } else {
            val latitude = CommonBusinessUtil.getLatitude()
            val longitude = CommonBusinessUtil.getLongitude()
            if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
                locateCity(latitude, longitude)
            } else {
                loadRegions()
            }
        }

        // The popup request runs whichever city branch was taken and does not wait for it.
        loadPopupData()
    }

    // Shows the popup only when its id differs from the stored one, storing the new id first so it
    // is not shown twice: stored 7 and incoming 7 shows nothing, incoming 8 stores 8 and shows.
    // Errors are ignored.
    private fun loadPopupData() {
        RestClient.getInstance().create(UserService::class.java).run {
            getPopupData().enqueue(object : TQNetworkCallback<PopupData>(PopupData::class.java) {
                override fun onError(errorType: ErrorType) {

                }

                override fun onSuccess(result: Result<PopupData>, entity: PopupData?) {
                    entity?.run {
                        val id = MyApplicationLike.getPopupDataId()
                        if (id == null || id != entity.id) {
                            MyApplicationLike.addPopupDataId(entity.id)
                            // Anchored to appbarLayout, whose window hosts the full-screen popup.
                            showPopup(appbarLayout, this)
                        }
                    }
                }
            })
        }
    }

    // Fetches the selectable cities; an error or an empty or missing list falls back to the
    // default city, otherwise the picker dialog opens.
    private fun loadRegions() {
        RestClient
            .getInstance()
            .create(RegionService::class.java)
            .run {
                getRegionCities().enqueue(object : TQNetworkCallback<RegionCityResult>(RegionCityResult::class.java) {
                    override fun onError(errorType: ErrorType) {
                        updateCity(MyApplicationLike.getDefaultCityId(), MyApplicationLike.getDefaultCityName())
                    }

                    override fun onSuccess(result: Result<RegionCityResult>, entity: RegionCityResult?) {
                        val regionList = entity?.run { regionList }
                        if (regionList?.isNotEmpty() == true) {
                            showCityDialog(regionList)
                        } else {
                            updateCity(MyApplicationLike.getDefaultCityId(), MyApplicationLike.getDefaultCityName())
                        }
                    }
                })
            }
    }

    // Enqueues five requests without waiting on each other, so their results can land in any order
    // and each callback only touches its own section. All but the supplier list send the stored
    // city id. Each success hides the no-network view, but only a product list error can show it.
    private fun loadAllData() {
        RestClient
                .getInstance()
                .create(IndexFragmentService::class.java)
                .run {
                    // The hot category section is hidden on error, on an unsuccessful result and
                    // on an empty list.
                    getHotCategories(CommonBusinessUtil.getCityId()).enqueue(
                            object : TQNetworkCallback<List<Category>>(Category::class.java, true) {
                                override fun onError(type: ErrorType?) {
                                    header.findViewById<LinearLayout>(R.id.layout_hot_category).setVisible(false)
                                }

                                override fun onSuccess(result: Result<List<Category>>?,
                                                       entity: List<Category>?) {
                                    NoNetworkViewUtils.hide()
                                    if (result != null && result.success && entity != null && entity.isNotEmpty()) {
                                        header.findViewById<LinearLayout>(R.id.layout_hot_category).setVisible(true)
                                        mCategoryGridViewAdapter.setCategories(entity)
                                    } else {
                                        header.findViewById<LinearLayout>(R.id.layout_hot_category).setVisible(false)
                                    }
                                }

                            }
                    )
                }
        RestClient.getInstance().create(IndexFragmentService::class.java).run {
            getBanners(CommonBusinessUtil.getCityId()).enqueue(object : TQNetworkCallback<List<IndexBanner>>(IndexBanner::class.java, true) {
                        // A banner error changes nothing, leaving the carousel and its placeholder
                        // as they were.
                        override fun onError(type: ErrorType?) {

                        }

                        override fun onSuccess(result: Result<List<IndexBanner>>?, entity: List<IndexBanner>?) {
                            NoNetworkViewUtils.hide()
                            // A non-empty banner list shows the carousel and hides the
                            // bannerHolder placeholder; any other outcome swaps the two.
                            if (result != null && result.success && entity != null && entity.isNotEmpty()) {
                                index_banner.setVisible(true)
                                bannerHolder.setVisible(false)
                                index_banner.setData(entity, null)
                                index_banner.setOnItemClickListener {
                                    _, position ->

                                    when (position) {
                                        0 -> {
                                            StatisticsUtil.onEvent("index_3")
                                        }
                                        1 -> {
                                            StatisticsUtil.onEvent("index_4")
                                        }
                                        2 -> {
                                            StatisticsUtil.onEvent("index_5")
                                        }
                                        3 -> {
                                            StatisticsUtil.onEvent("index_6")
                                        }
                                        4 -> {
                                            StatisticsUtil.onEvent("index_7")
                                        }
                                        5 -> {
                                            StatisticsUtil.onEvent("index_8")
                                        }
                                        6 -> {
                                            StatisticsUtil.onEvent("index_9")
                                        }
                                        7 -> {
                                            StatisticsUtil.onEvent("index_10")
                                        }
                                    }
                                    // Indexes the list captured from this response, so a tap maps
                                    // to the banner at that position in it.
                                    val banner = entity[position]
                                    ActivityUtil.startWebPageNoClose(context, banner?.webUrl)

                                }
                            } else {
                                index_banner.setVisible(false)
                                bannerHolder.setVisible(true)
                            }

                        }

                    })
        }
        RestClient.getInstance().create(IndexFragmentService::class.java).run {
            // The activities section is shown only for a successful, non-empty list and hidden
            // otherwise, including on error.
            getWonderfulActivities(CommonBusinessUtil.getCityId()).enqueue(
                    object : TQNetworkCallback<List<WonderfulActivity>>(
                            WonderfulActivity::class.java, true) {
                        override fun onError(type: ErrorType?) {
                            header.findViewById<RelativeLayout>(R.id.root_layout_activity)
                                    .setVisible(false)
                        }

                        override fun onSuccess(result: Result<List<WonderfulActivity>>?,
                                               entity: List<WonderfulActivity>?) {
                            NoNetworkViewUtils.hide()
                            if (result != null && result.success && entity != null && entity.isNotEmpty()) {
                                header.findViewById<RelativeLayout>(R.id.root_layout_activity)
                                        .setVisible(true)
                                mActivitiesGridViewAdapter.setActivities(entity)
                            } else {
                                header.findViewById<RelativeLayout>(R.id.root_layout_activity)
                                        .setVisible(false)
                            }
                        }

                    }
            )
        }
        // Unlike the other requests this one passes 0 instead of the city id; the chosen-shop
        // section is hidden on error, failure or an empty supplier list.
        RestClient.getInstance().create(SupplierService::class.java).getSupplierList(0).enqueue(
                object : TQNetworkCallback<SupplierListResult>(SupplierListResult::class.java) {
                    override fun onError(type: ErrorType?) {
                        header.findViewById<LinearLayout>(R.id.layout_chosen_shop)
                                .setVisible(false)
                    }

                    override fun onSuccess(
                            result: Result<SupplierListResult>?,
                            entity: SupplierListResult?
                    ) {
                        NoNetworkViewUtils.hide()
                        if (result != null && result.success && entity?.supplierList?.isNotEmpty() == true) {
                            header.findViewById<LinearLayout>(R.id.layout_chosen_shop)
                                    .setVisible(true)
                            setSuppliers(entity.supplierList)
                        } else {
                            header.findViewById<LinearLayout>(R.id.layout_chosen_shop)
                                    .setVisible(false)
                        }
                    }

                }
        )

        RestClient.getInstance().create(ProductService::class.java).run {
            // The only request whose callbacks stop the swipe spinner; an error also marks the
            // list as failed and shows the no-network view only for NETWORK_ERROR.
            getProductList(0, 10).enqueue(object : TQNetworkCallback<ProductListResult>(ProductListResult::class.java) {
                override fun onError(type: ErrorType?) {
                    refreshView.onError()
                    swipeRefreshLayout.isRefreshing = false
                    type?.run {
                        if (type.errorCode == ErrorType.NETWORK_ERROR) {
                            NoNetworkViewUtils.show()
                        }
                    }
                }

                override fun onSuccess(result: Result<ProductListResult>, entity: ProductListResult) {
                    swipeRefreshLayout.isRefreshing = false
                    NoNetworkViewUtils.hide()
                    // An unsuccessful result stops the spinner but leaves the goods and the list's
                    // completion state untouched.
                    if (result.success) {
                        mIndexAdapter.setGoodsList(entity.goodsList)
                        refreshView.onComplete()
                    }
                }
            })
        }
    }

    private fun updateLocationText() {
        location.text = CommonBusinessUtil.getCityName()
    }

    // Reloads every section and relabels the location from the stored city name; onActivityResult
    // uses it after a successful return.
    fun refreshData() {
        loadAllData()
        updateLocationText()
    }

    // Order matters: both grid adapters exist before loadCityData starts requests that fill them,
    // and the toolbar is sized before data arrives.
    fun initLayout() {
        mCategoryGridViewAdapter = CategoryGridViewAdapter(context)
        header.findViewById<CategoryGridView>(R.id.gv_hot_category).adapter =
                mCategoryGridViewAdapter

        header.findViewById<TextView>(R.id.tv_activity_more).setOnDebounceClickListener {
            StatisticsUtil.onEvent("index_25")
            ActivityUtil.startActivityClass(context, SaleActivity::class.java)
        }
        location.setOnDebounceClickListener {
            StatisticsUtil.onEvent("index_1")
            ActivityUtil.startSwitchCity(context, 49, null)
        }

        mActivitiesGridViewAdapter = ActivitiesGridViewAdapter(context)
        header.findViewById<CategoryGridView>(R.id.gv_activities).adapter =
                mActivitiesGridViewAdapter

        setupToolbar()

        loadCityData()
        index_toolbar_layout_cart.setOnDebounceClickListener {
            StatisticsUtil.onEvent("index_2")
            if (ActivityUtil.checkLoggedInOrRedirect(context)) {
                MyApplicationLike.pushToProcurementList(context)
            }
        }

        searchInput.setOnDebounceClickListener {
            StatisticsUtil.onEvent("index_11")
            ActivityUtil.startSearch(context)
        }

        // Registered here, once per fragment instance, and released in onDestroy.
        setupReceiver()

        updateLocationText()

        // Turned on before the first results arrive; only the product list callbacks turn it off.
        swipeRefreshLayout.isRefreshing = true
        swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#e83624"))
        swipeRefreshLayout.setOnRefreshListener {
            loadAllData()
        }
        // The offset is 0 when the app bar is fully expanded and negative while it collapses, so
        // pull-to-refresh works only at full expansion and does not compete with collapsing.
        appbarLayout.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(layout: AppBarLayout, i: Int) {
                swipeRefreshLayout.isEnabled = (i >= 0)
            }
        })
    }

    // Only request code 1 with RESULT_OK reloads the data and city label; any other result is
    // ignored.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            refreshData()
        }
    }

    // Releases the receiver registered in initLayout, tying it to the fragment's lifetime rather
    // than its view's.
    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // Recomputes the cart dot on every resume with the same check the receiver uses.
    override fun onResume() {
        super.onResume()
        iv_cart_red.setVisible(MyApplicationLike.getOnlineCartCount() > 0)
    }
}
