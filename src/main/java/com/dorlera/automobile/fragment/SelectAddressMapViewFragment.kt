/*
 * Shows a Baidu map inside SelectAddressActivity for picking an address. Once the map has loaded,
 * it centers either on the activity's stored address, converted from COMMON coordinates, or on a
 * single device location fix, and draws a position marker plus a center pin fixed to the screen
 * center. Whenever a pan or zoom finishes, the new map target is pushed to the activity, converted
 * from BD09LL, and used to request nearby addresses, which fill the list with the first entry
 * selected. Map movements are ignored until showMarkers has created centerMarker.
 */
package com.dorlera.automobile.fragment

import android.graphics.Point
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.baidu.location.BDLocation
import com.baidu.mapapi.animation.Animation
import com.baidu.mapapi.animation.Transformation
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.BitmapDescriptor
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.MapView
import com.baidu.mapapi.map.Marker
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.map.MyLocationConfiguration
import com.baidu.mapapi.map.MyLocationData
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.synchronization.SyncCoordinateConverter
import com.devin.refreshview.MarsRefreshView
import com.dorlera.automobile.R
import com.dorlera.automobile.activity.SelectAddressActivity
import com.dorlera.automobile.adapter.AddressByLatLngAdapter
import com.dorlera.automobile.base.BaseFragment
import com.dorlera.automobile.common.util.CommonUtil
import com.dorlera.automobile.commonbusiness.http.entity.ErrorType
import com.dorlera.automobile.commonbusiness.http.entity.Result
import com.dorlera.automobile.commonbusiness.http.util.RestClient
import com.dorlera.automobile.entity.SelectAddress
import com.dorlera.automobile.libraries.map.BaiduMapManager
import com.dorlera.automobile.rest.service.UserService
import com.dorlera.automobile.rest.util.TQNetworkCallback
import com.dorlera.automobile.entity.Address
import com.dorlera.automobile.view.JDProgress

class SelectAddressMapViewFragment : BaseFragment() {
    /**
     * Last map target used to load addresses, starting at 0.0, so the first finished move to any
     * other target triggers a load.
     */
    private var latitude = 0.0
    private var longitude = 0.0
    private lateinit var addressAdapter: AddressByLatLngAdapter
    private var centerMarker: Marker? = null //中心的定位按钮
    private var positionMarker: Marker? = null //实际定位对应的按钮，会显示实际定位到的点
    /**
     * Screen pixel of the map target, computed once in showMarkers; the center pin is pinned there
     * and the bounce animation starts from it.
     */
    private var screenCenter: Point? = null
    private var centerIcon: BitmapDescriptor? = null
    private var positionIcon: BitmapDescriptor? = null

    /**
     * Resolved on first access and casts the host to SelectAddressActivity, so any other host
     * throws ClassCastException.
     */
    private val addressLazy = lazy { (activity as SelectAddressActivity).addressModel }

    private val address by addressLazy

    /**
     * Uses view!!, so the map may only be touched while the fragment's view exists.
     */
    private val mapLazy = lazy {
        view!!.findViewById<MapView>(R.id.map).map
    }
    private val mBdMap by mapLazy

    override fun getLayoutId(): Int {
        return R.layout.activity_select_address_mapview
    }

    /**
     * Only sets up the list and listeners; locating waits for the map-loaded callback so that
     * markers and projection work on a ready map.
     */
    override fun initViews() {
        addressAdapter = AddressByLatLngAdapter(activity)
        view!!.findViewById<MarsRefreshView>(R.id.marsRefreshView).setLinearLayoutManager()
                .setAdapter(addressAdapter)

        mBdMap.mapType = BaiduMap.MAP_TYPE_NORMAL //普通地图 图区

        mBdMap.uiSettings.isOverlookingGesturesEnabled = false // 取消地图俯视手势操作,手指放在地图上，向上或下滑动时地图会产生立体交互效果
        view!!.findViewById<MapView>(R.id.map).showZoomControls(false) //不显示放大缩小按钮

        mBdMap.setOnMapStatusChangeListener(object : BaiduMap.OnMapStatusChangeListener {
            override fun onMapStatusChangeStart(status: MapStatus) {
            }

            override fun onMapStatusChangeStart(status: MapStatus, reason: Int) {

            }

            override fun onMapStatusChange(status: MapStatus) {
            }

            // Does nothing until centerMarker exists; showMarkers sets screenCenter before
            // creating centerMarker, so the bounce animation is non-null here.
            override fun onMapStatusChangeFinish(status: MapStatus) {
                if (centerMarker != null) {
                    updateCenterPosition(status)
                    centerMarker?.setAnimation(createBounceAnimation())
                    centerMarker?.startAnimation()
                }
            }

        })//绘制位置标志要Marker - 中心Marker - 位置Marker用户当前位置
        mBdMap.setOnMapLoadedCallback {
            // The my-location layer is configured but switched off; the real position is drawn by
            // positionMarker instead.
            mBdMap.setMyLocationConfiguration(MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, BitmapDescriptorFactory.fromResource(R.drawable.icon_select_address_real)))
            mBdMap.isMyLocationEnabled = false
            mBdMap.uiSettings.isCompassEnabled = false
            initLocation()
        }

        // Recenters the same way as the first load: the stored address if it is usable, otherwise
        // a fresh location fix.
        view!!.findViewById<ImageView>(R.id.btGoLocation).setOnClickListener {
            initLocation()
        }
    }

    private fun initLocation() {
        // The stored address is used only when both coordinates are above zero; a missing value
        // counts as 0.0, so zero or negative coordinates fall through to device location.
        if (address != null && (address?.latitude?.toDouble() ?: 0.0) > 0.0 && (address?.longitude?.toDouble()
                        ?: 0.0) > 0) {
            //有地址
            val ll = LatLng(address!!.latitude.toDouble(), address!!.longitude.toDouble())
            //坐标转换成百度坐标
            val converter = SyncCoordinateConverter()
            val sourceLatLng = ll
            converter.coord(sourceLatLng)
            // Converts the stored COMMON coordinate into Baidu's system before it is placed on the
            // map.
            converter.from(SyncCoordinateConverter.CoordType.COMMON)
            val desLatLng = converter.convert()
            //生成位置的Marker和中心点
            showMarkers(desLatLng)
            moveToLocation(desLatLng)
        } else {
            // The first callback stops location, so only one fix is used per call; the city suffix
            // 市 is removed, so 上海市 is shown as 上海.
            BaiduMapManager.getInstance().startLocation(context, object : BaiduMapManager.LocationChangedListener {
                override fun onLocationChanged(location: BDLocation) {
                    BaiduMapManager.getInstance().stopLocation()
                    val latLng = LatLng(location.latitude, location.longitude)
                    //生成位置的Marker和中心点
                    showMarkers(latLng)
                    moveToLocation(latLng)
                    (activity as SelectAddressActivity).findViewById<TextView>(R.id.tvCity).text = location.city.replace("市", "").trim()
                }

            })

        }
    }

    private fun createBounceAnimation(): Animation? {

        screenCenter?.let {
            // The path goes from the pin's screen point to 50 px above it and back, over 500 ms
            // with one repeat.
            val points = arrayOfNulls<Point>(3)
            points[0] = it
            points[1] = Point(points[0]!!.x, points[0]!!.y - 50)
            points[2] = points[0]
            val bounceAnimation = Transformation(*points)
            bounceAnimation.setDuration(500)
            bounceAnimation.setRepeatMode(Animation.RepeatMode.RESTART)
            bounceAnimation.setRepeatCount(1)
            return bounceAnimation
        }
        return null
    }

    /**
     * animateMapStatus to zoom 18 later ends in onMapStatusChangeFinish, which is what loads
     * addresses for the new center.
     */
    private fun moveToLocation(point: LatLng) {
        val location = MyLocationData.Builder().latitude(point.latitude)
                .longitude(point.longitude).build()
        mBdMap.setMyLocationData(location)

        val builder = MapStatus.Builder()
        builder.target(point).zoom(18.0f)
        mBdMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()))
    }

    /**
     * Each marker is created once and reused. The position marker is moved on later calls, while
     * the center marker stays at a fixed screen position, so the map slides beneath it.
     */
    private fun showMarkers(point: LatLng) {

        // 这个Marker是真实的定位在哪里，不是地图的中心点
        if (positionIcon == null) positionIcon = BitmapDescriptorFactory.fromResource(R.drawable.icon_select_address_real)
        if (positionMarker == null) {
            positionMarker = mBdMap.addOverlay(MarkerOptions().position(point).anchor(0.5f, 0.5f)
                    .flat(true).icon(positionIcon)) as Marker
        } else {
            positionMarker?.position = point
        }

        // 这个是中心点，地图的中心点
        if (centerIcon == null) centerIcon = BitmapDescriptorFactory.fromResource(R.drawable.icon_select_address_center)
        //先获取地图状态MapStatus，才能获取到中心位置坐标点
        if (mBdMap.mapStatus == null) return
        // The map target is always the view center, so this records the center pixel; it is
        // computed before the move animation and never recomputed.
        if (screenCenter == null) screenCenter = mBdMap.projection.toScreenLocation(mBdMap.mapStatus.target)

        // If the early return above fired, no center marker exists, and map-move handling stays
        // disabled.
        if (centerMarker == null) {
            centerMarker = mBdMap.addOverlay(
                    MarkerOptions().position(mBdMap.mapStatus.target).icon(centerIcon)
                            .flat(true).fixedScreenPosition(screenCenter)) as Marker
        }
    }

    //不管是点哪里，或者一开始定位自动加载的时候，都会触发该方法，然后加载数据
    private fun updateCenterPosition(status: MapStatus) {
        // Exact comparison of doubles skips the request when a finish event repeats the same
        // target.
        if (latitude == status.target.latitude && longitude == status.target.longitude) return
        latitude = status.target.latitude
        longitude = status.target.longitude
        val latLng = LatLng(latitude, longitude)
        (activity as SelectAddressActivity).setLatLng(latLng)
        // 转换坐标
        val converter = SyncCoordinateConverter()
        val sourceLatLng = latLng
        converter.coord(sourceLatLng)
        // The activity receives the unconverted map coordinate; only the request uses the
        // converted one.
        converter.from(SyncCoordinateConverter.CoordType.BD09LL)
        val desLatLng = converter.convert()
        loadAddressesAt(desLatLng)
    }

    private fun loadAddressesAt(latLng: LatLng) {
        // The spinner is hidden on both success and failure; a null or empty result leaves the
        // previous list as it was.
        view?.findViewById<JDProgress>(R.id.jdProgress)?.showProgress()
        RestClient.getInstance().create(UserService::class.java).getAddressListByLatLng(latLng.latitude, latLng.longitude).enqueue(object :
                TQNetworkCallback<List<SelectAddress>>((SelectAddress::class.java), true) {
            override fun onSuccess(
                    result: Result<List<SelectAddress>>?,
                    selectResult: List<SelectAddress>?
            ) {
                view?.findViewById<JDProgress>(R.id.jdProgress)?.hideProgress()
                if (selectResult != null && selectResult.isNotEmpty()) {
                    //选中第一个
                    selectResult[0].isSelect = true
                    addressAdapter.setData(selectResult)
                }
            }

            override fun onFailure(errorType: ErrorType?) {
                view?.findViewById<JDProgress>(R.id.jdProgress)?.hideProgress()
            }
        })
    }

    companion object {
        fun newInstance(): SelectAddressMapViewFragment {
            return SelectAddressMapViewFragment()
        }
    }

    override fun onDestroyView() {
        // The MapView is destroyed before super, while this fragment's view is still reachable.
        view?.findViewById<MapView>(R.id.map)?.onDestroy()
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels marker animations and frees the icon bitmaps after the view is gone.
        centerMarker?.cancelAnimation()
        positionMarker?.cancelAnimation()
        centerIcon?.recycle()
        positionIcon?.recycle()
    }

    override fun onResume() {
        super.onResume()
        view?.findViewById<MapView>(R.id.map)?.onResume()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            // Calls CommonUtil.onActivityVisible with the host activity each time this fragment is
            // shown again.
            CommonUtil.onActivityVisible(activity)
        }
    }
}
