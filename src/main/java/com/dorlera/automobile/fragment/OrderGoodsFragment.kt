/*
 * Shows the order-goods home screen: a search bar, shortcut buttons, a notice strip and a tab
 * pager, all driven by the city stored in MyApplicationLike. First, initData settles on a city. A
 * saved id above 0 goes straight to the pager. Otherwise the GPS coordinates are sent to
 * RegionService.parseGPS, and if that fails the user picks from the available-city list in a
 * dialog or the default city is used. Each path that settles on a city ends in
 * saveCityAndLoadViewData, which writes the city to config and then calls initViewPager and
 * startLoadingIndexPage. That last step fires two separate network calls: one for the user's start
 * info and one for a popup advert.
 */
package com.dorlera.automobile.fragment

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.arch.lifecycle.LifecycleRegistry
import android.arch.lifecycle.LifecycleRegistryOwner
import android.support.design.widget.TabLayout
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ListView
import android.widget.PopupWindow

import com.dorlera.automobile.rest.util.TQNetworkCallback
import com.dorlera.automobile.MyApplicationLike
import com.dorlera.automobile.R
import com.dorlera.automobile.adapter.OrderGoodsViewPagerAdapter
import com.dorlera.automobile.adapter.SwitchCityListAdapter
import com.dorlera.automobile.base.BaseFragment
import com.dorlera.automobile.entity.BaseBean
import com.dorlera.automobile.entity.ErrorType
import com.dorlera.automobile.entity.ImgSize
import com.dorlera.automobile.entity.PopupData
import com.dorlera.automobile.entity.Region
import com.dorlera.automobile.im.NotificationInit
import com.dorlera.automobile.rest.model.LocationCityResult
import com.dorlera.automobile.rest.model.PersonalStartResult
import com.dorlera.automobile.rest.model.RegionCityResult
import com.dorlera.automobile.rest.model.Result
import com.dorlera.automobile.rest.service.RegionService
import com.dorlera.automobile.rest.service.UserService

import kotlinx.android.synthetic.main.fragment_pop_layout.view.*
import kotlinx.android.synthetic.main.order_goods.*

import unnamed.ImageLoader
import com.dorlera.automobile.extensions.runIfLoggedIn
import unnamed.Navigator
import unnamed.ResultCallback
import unnamed.ServiceFactory

/**
 * Acts as its own LifecycleRegistryOwner by returning a LifecycleRegistry it creates itself, which
 * afterViews hands to the toolbar badge view.
 */
class OrderGoodsFragment : BaseFragment(), LifecycleRegistryOwner {
    /**
     * Created on first use with childFragmentManager, so the pager's child fragments belong to
     * this fragment; refreshData reuses this same adapter to reload its pages.
     */
    private val pagerAdapter: OrderGoodsViewPagerAdapter by lazy {
        OrderGoodsViewPagerAdapter(childFragmentManager)
    }
    /**
     * Kept after the first showPopupWindow so later popups reuse the same window instead of
     * building a new one.
     */
    private var mActivityPopupWindow: PopupWindow? = null
    private val lifecycleRegistry by lazy { LifecycleRegistry(this) }

    override fun getContentLayout() = R.layout.order_goods

    /**
     * Wires the header views to their screens; the wish-order and pick-goods buttons go through
     * listener classes that open their screens only inside runIfLoggedIn.
     */
    override fun afterViews() {
        searchInput.text = "\uE712 ${MyApplicationLike.getMainHintText()}"
        searchInput.setOnClickListener { Navigator.startSearch(context, false, null) }
        searchParts.setOnClickListener { Navigator.startPartsSearch(context) }
        searchSupplier.setOnClickListener { Navigator.startSupplierSearch(context, null) }
        createWishOrder.setOnClickListener(CreateWishOrderClickListener(this))
        pickGoodsService.setOnClickListener(PickGoodsServiceClickListener(this))
        location.setOnClickListener { Navigator.startCityChoose(context, 49, null) }
        scan.setOnClickListener {
            Navigator.startScan(context, null)
        }

        // Gives the badge view the registry returned by getLifecycle rather than a separate one.
        toolbar_badge_view.lifecycle = lifecycle
        toolbar_badge_view.setTextColor(context!!.resources.getColor(android.R.color.white))

        renderViewByState()
    }

    override fun getLifecycle(): LifecycleRegistry = lifecycleRegistry

    /**
     * Reads the merchant and login state fresh on every call, so refreshData can call it again to
     * update the city label and notice after those states change.
     */
    private fun renderViewByState() {
        location.text = MyApplicationLike.getUserChooseCity()

        // 根据用户是否已登录/认证修改提示语
        if (MyApplicationLike.isMerchantUser()) {
            // 如果是商家账号，不显示提示
            tipLayout.visibility = View.GONE
        } else {
            tipLayout.visibility = View.VISIBLE
            // The block is empty, so a tap has no effect beyond what runIfLoggedIn itself does.
            tipLayout.setOnClickListener { context?.runIfLoggedIn {} }

            // hasUserInfo separates a known user who is not yet verified (verify prompt) from a
            // user with no info (login prompt).
            if (MyApplicationLike.hasUserInfo()) {
                tipImage.setBackgroundResource(R.drawable.icon_red_packet)
                tipText.text = "您尚未认证，请认证 !\n认证即享优惠"
            } else {
                tipImage.setBackgroundResource(R.drawable.icon_taltelio)
                tipText.text = "您尚未登录，请登录 !\n登录即享优惠"
            }
        }
    }

    /**
     * Called only once a city id is known; setupWithViewPager builds the tabs from the adapter's
     * pages, and the extra listener moves the pager to whichever tab is selected.
     */
    private fun initViewPager() {
        viewPager.adapter = pagerAdapter
        // 设置TabLayout和ViewPager关联
        tabLayout.setupWithViewPager(viewPager)
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                viewPager.currentItem = tab.position
            }
        })
    }

    override fun initData() {
        val cityId = MyApplicationLike.getUserChooseCityId()
        // Only a positive stored id counts as a chosen city; 0 or a negative id falls through to
        // GPS, then to the city list.
        if (cityId > 0) {
            initViewPager()
            startLoadingIndexPage()
        } else {
            val gpsLatitude = MyApplicationLike.getUserLocationLatitude()
            val gpsLongitude = MyApplicationLike.getUserLocationLongitude()
            // Both coordinates must be non-empty; if either is empty, the GPS lookup is skipped
            // and the city list is loaded instead.
            if (!TextUtils.isEmpty(gpsLatitude) && !TextUtils.isEmpty(gpsLongitude)) {
                // 拿到经纬度到后台换取城市,然后显示界面
                parseGpsInfo(gpsLatitude, gpsLongitude)
            } else {
                // 如果没有经纬度, 从后台获取支持的城市列表，显示到对话框让用户选择

                loadAvailableCityList()
            }
        }
    }

    private fun getPopupData() {
        ServiceFactory.getInstance().create(UserService::class.java).popupData.enqueue(object : TQNetworkCallback<PopupData>(PopupData::class.java) {
            override fun onSuccess(result: com.dorlera.automobile.commonbusiness.http.entity.Result<PopupData>, popupData: PopupData?) {
                if (popupData != null) {
                    // The popup shows only when its id differs from getPopupDataId(), and the id
                    // is stored before showing; a null body or any error does nothing.
                    if (MyApplicationLike.getPopupDataId() != popupData.id) {
                        MyApplicationLike.addPopupDataId(popupData.id)
                        showPopupWindow(app_bar_layout, popupData)
                    }
                }
            }

            override fun onError(errorType: com.dorlera.automobile.commonbusiness.http.entity.ErrorType) {
            }
        })
    }

    @SuppressLint("InflateParams")
    private fun showPopupWindow(v: View, b: PopupData) {
        // The window is built only on the first call. Every call sets the current image and link.
        if (mActivityPopupWindow == null) {
            // Inflated with a null parent, hence the InflateParams suppression; tapping the
            // background or the cancel button dismisses the window.
            val localView = activity!!.layoutInflater.inflate(R.layout.fragment_pop_layout, null)
            localView.setOnClickListener { mActivityPopupWindow?.dismiss() }
            val imgBtn = localView.btn_cancel as ImageView
            imgBtn.setOnClickListener { mActivityPopupWindow?.dismiss() }
            // Fills the screen in both directions and is focusable, so it takes input while it is
            // open.
            mActivityPopupWindow = PopupWindow(localView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            mActivityPopupWindow?.isFocusable = true
        }
        val imageView = mActivityPopupWindow!!.contentView.findViewById<ImageView>(R.id.pop_img)
        // The image URL comes from filterImagePath at ImgSize.Original; the click handler is
        // replaced on every call so it opens the current popup's clickUrl.
        ImageLoader.get(context).setImgUrl(BaseBean.filterImagePath(b.resourceUrl, ImgSize.Original)).useDefaultImageView().setView(imageView)
        imageView.setOnClickListener { Navigator.startWebPage(activity, b.clickUrl, null, null) }
        mActivityPopupWindow?.showAtLocation(v, Gravity.LEFT, 0, 0)
    }

    /**
     * The two requests are enqueued one after the other, and neither waits for the other's result.
     */
    private fun startLoadingIndexPage() {
        loadInitInfo()
        getPopupData()
    }

    private fun loadAvailableCityList() {
        val service = ServiceFactory.getInstance().create(RegionService::class.java)
        val call = service.availableCityList
        call.enqueue(object : ResultCallback<RegionCityResult>() {
            override fun onSuccess(result: Result<RegionCityResult>, regionCityResult: RegionCityResult?) {
                // A non-empty list goes to the dialog; a null result, a null list or an empty list
                // falls back to the default city, as does any error.
                if (regionCityResult?.regionList != null && regionCityResult.regionList.size > 0) {
                    showAlertDialog(regionCityResult.regionList)
                } else {
                    // 如果没有可用的城市列表，加载首页
                    saveCityAndLoadViewData(MyApplicationLike.getDefaultCityId(), MyApplicationLike.getDefaultCityName())
                }
            }

            override fun onError(errorType: ErrorType) {
                // 加载可用城市列表失败，这里加载默认的首页
                saveCityAndLoadViewData(MyApplicationLike.getDefaultCityId(), MyApplicationLike.getDefaultCityName())
            }
        })
    }

    private fun parseGpsInfo(gpsLatitude: String, gpsLongitude: String) {
        val service = ServiceFactory.getInstance().create(RegionService::class.java)
        // The coordinates are sent as a single "latitude,longitude" string, for example
        // "31.2,121.5".
        val call = service.parseGPS("$gpsLatitude,$gpsLongitude")
        call.enqueue(object : ResultCallback<LocationCityResult>() {
            override fun onSuccess(result: Result<LocationCityResult>, locationCityResult: LocationCityResult?) {
                // A null result or a null region asks the user through the city list instead.
                if (locationCityResult?.region != null) {
                    saveCityAndLoadViewData(locationCityResult.region.regionId, locationCityResult.region.regionName)
                } else {
                    loadAvailableCityList()
                }
            }

            override fun onError(errorType: ErrorType) {
                // On network errors the city-list request is skipped and the default city is used;
                // any other error code tries the city list.
                if (errorType.errorCode!! == ErrorType.NETWORK_ERROR || errorType.errorCode!! == ErrorType.NETWORK_REQUEST_ERROR) {
                    saveCityAndLoadViewData(MyApplicationLike.getDefaultCityId(), MyApplicationLike.getDefaultCityName())
                } else {
                    // 后台解析经纬度失败, 尝试加载可用城市列表
                    loadAvailableCityList()
                }
            }
        })
    }

    private fun showAlertDialog(regionList: List<Region>) {
        // Skipped when the fragment is not attached, because the dialog builder needs the
        // activity.
        if (isAdded) {
            @SuppressLint("InflateParams")
            val view = LayoutInflater.from(MyApplicationLike.mContext).inflate(R.layout.switch_city, null)
            // The shared switch_city layout is cut down to its list by hiding the top layout, the
            // hot/all city labels and the grid.
            view.findViewById<View>(R.id.switch_city_top_layout).visibility = View.GONE
            view.findViewById<View>(R.id.hot_city_text).visibility = View.GONE
            view.findViewById<View>(R.id.all_city_text).visibility = View.GONE
            view.findViewById<View>(R.id.switch_city_gridlayout).visibility = View.GONE

            val listView = view.findViewById<ListView>(R.id.available_city_listview)
            listView.divider = null
            val adapter = SwitchCityListAdapter(regionList)
            listView.adapter = adapter
            val alertDialog = AlertDialog.Builder(activity)
                    .setTitle("选择城市")
                    .setView(view)
                    .setCancelable(false)
                    .create()
            // The dialog is not cancelable, so it closes only through an item tap.
            alertDialog.show()
            listView.setOnItemClickListener { _, _, i, _ ->
                if (adapter.count > i) {
                    val region = adapter.getItem(i)
                    if (region != null) {
                        // 保存城市并加载页面
                        saveCityAndLoadViewData(region.regionId, region.regionName)
                    }
                }
                alertDialog.dismiss()
            }
        }
    }

    /**
     * Stores the id and name under choose_city_id and choose_city, refreshes the label, and then
     * builds the pager and starts the index requests.
     */
    private fun saveCityAndLoadViewData(regionId: Int, regionName: String) {
        val editor = MyApplicationLike.config.edit()
        editor.putInt("choose_city_id", regionId)
        editor.putString("choose_city", regionName)
        // apply updates the in-memory values at once and writes them to disk in the background.
        editor.apply()
        location.text = MyApplicationLike.getUserChooseCity()
        initViewPager()
        startLoadingIndexPage()
    }

    /**
     * Public, so it can be called from outside this class; config is updated first, and the views
     * are touched only if the fragment's view still exists.
     */
    fun loadInitInfo() {
        val service = ServiceFactory.getInstance().create(UserService::class.java)
        val callLoadInitInfo = service.userInitInfo
        callLoadInitInfo.enqueue(object : ResultCallback<PersonalStartResult>() {
            override fun onSuccess(result: Result<PersonalStartResult>, personalInfo: PersonalStartResult?) {
                if (personalInfo != null) {
                    MyApplicationLike.config.edit()
                            .putInt("cart_count", personalInfo.cartCount)
                            .putBoolean("isSupplierOpen", personalInfo.isSupplierOpened == 1)
                            .apply()
                    // view is null once the fragment's view has been destroyed, so the badge and
                    // supplier button are updated only while it exists.
                    if (view != null) {
                        toolbar_badge_view.refreshBadgeView()

                        searchSupplier.visibility = if (MyApplicationLike.isSupplierOpen()) View.VISIBLE else View.GONE
                    }
                    val user = personalInfo.user
                    if (user != null) {
                        // The server's user object is given the locally stored user id before it
                        // is saved.
                        user.userId = MyApplicationLike.getUserId()
                        MyApplicationLike.addUser(user)
                        // Logs in to YW with the returned credentials and saves its ids and app
                        // key before NotificationInit.initialize runs.
                        MyApplicationLike.tryLoginYW(user.ywUserId, user.ywUserPassword)
                        MyApplicationLike.config.edit()
                                .putString("ywUserId", user.ywUserId)
                                .putString("ywServiceUserId", user.ywServiceUserId)
                                .putString("ywServiceAppKey", user.ywServiceAppkey)
                                .apply()
                        NotificationInit.initialize()
                    }
                }
            }

            override fun onError(errorType: ErrorType) {
            }
        })
    }

    /**
     * Reruns the visible state: the notice and city label, both index requests, and the pager's
     * pages.
     */
    fun refreshData() {
        renderViewByState()
        startLoadingIndexPage()
        pagerAdapter.reloadData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismisses the popup only if it is showing, so the window is not left attached after the
        // fragment is destroyed.
        mActivityPopupWindow?.let {
            if (it.isShowing) {
                it.dismiss()
                mActivityPopupWindow = null
            }
        }
    }
}
