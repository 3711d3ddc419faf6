/*
 * Looks up addresses that match a shared keyword string within the city shown on the host
 * SelectAddressActivity, and lists them with their distance from that activity's location.
 * initViews wires the adapter and empty view into the list and runs the first search, and
 * onHiddenChanged runs it again each time the fragment is shown. The keyword string lives in the
 * companion object and is set by newInstance, so it is shared by every instance. Distances are
 * computed on a background thread, and the results are handed back to the main thread for display.
 */
package com.dorlera.automobile.fragment

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.synchronization.SyncCoordinateConverter
import com.devin.refreshview.MarsRefreshView
import com.dorlera.automobile.R
import com.dorlera.automobile.activity.SelectAddressActivity
import com.dorlera.automobile.adapter.AddressByKeywordsAdapter
import com.dorlera.automobile.base.BaseFragment
import com.dorlera.automobile.commonbusiness.http.entity.ErrorType
import com.dorlera.automobile.commonbusiness.http.entity.Result
import com.dorlera.automobile.commonbusiness.http.util.RestClient
import com.dorlera.automobile.entity.SelectAddress
import com.dorlera.automobile.rest.service.UserService
import com.dorlera.automobile.rest.util.TQNetworkCallback
import com.dorlera.automobile.util.DistanceUtil
import com.dorlera.automobile.view.JDProgress
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class SelectAddressByKeywordsFragment : BaseFragment() {
    private lateinit var adapter : AddressByKeywordsAdapter
    /**
     * Inflated once in initViews and reused; both the failure path and the no-results path set its
     * message text before showing it.
     */
    private lateinit var emptyView : View

    override fun initViews() {
            adapter = AddressByKeywordsAdapter(activity)
            emptyView = LayoutInflater.from(context).inflate(R.layout.view_address_empty, null)
            // getView()!! requires the fragment's view to exist here; the list uses a linear
            // layout and shows emptyView when it has no data.
            getView()!!.findViewById<MarsRefreshView>(R.id.marsRefreshView).setLinearLayoutManager()
                    .setEmptyView(emptyView, false)
                    .setAdapter(adapter)
            searchAddresses()
    }

    override fun getLayoutId(): Int {
        return R.layout.frag_address_by_keywords
    }

    fun searchAddresses(){
        // City and location are read from the host on every call, so the cast assumes the fragment
        // is always hosted by SelectAddressActivity.
        val city = (activity as SelectAddressActivity).findViewById<TextView>(R.id.tvCity).text.toString()
        val start = (activity as SelectAddressActivity).getLatLng()
        // With no city or no keyword the search is skipped entirely, without showing progress or
        // changing the list.
        if (TextUtils.isEmpty(city) || TextUtils.isEmpty(keywords))
            return
        view?.findViewById<JDProgress>(R.id.jdProgress)?.showProgress()
        RestClient.getInstance().create(UserService::class.java)
            .searchAddress(city, keywords).enqueue(object:TQNetworkCallback<List<SelectAddress>>(SelectAddress::class.java, true){
                // A failed request and an empty result end the same way: progress is hidden and
                // the empty view is shown with the not-found message.
                override fun onFailure(errorType: ErrorType?) {
                    view?.findViewById<JDProgress>(R.id.jdProgress)?.hideProgress()
                    emptyView.findViewById<TextView>(R.id.tvEmptyMsg).text = "没有找到相关地址"
                    view?.findViewById<MarsRefreshView>(R.id.marsRefreshView)?.showEmptyView()
                }

                @SuppressLint("CheckResult")
                override fun onSuccess(result: Result<List<SelectAddress>>?, data: List<SelectAddress>?) {
                    if (data != null && !data.isEmpty()) {
                        // Each address's latitude and longitude strings are parsed and converted
                        // from COMMON coordinates before the distance is measured, all on an io
                        // thread.
                        Observable.create { it:ObservableEmitter<List<SelectAddress>> ->
                            // Distance from the current location to each address, in km
                            for (selectAddress in data) {
                                try {
                                    val latitude = java.lang.Double.parseDouble(selectAddress.latitude)
                                    val longitude = java.lang.Double.parseDouble(selectAddress.longitude)
                                    val addressLatlng = LatLng(latitude, longitude)
                                    val converter = SyncCoordinateConverter()
                                    val target = converter.coord(addressLatlng).from(SyncCoordinateConverter.CoordType.COMMON).convert()
                                    // The distance is divided by 1000 and formatted to one
                                    // decimal, so 12345 becomes "12.3KM".
                                    selectAddress.distance = String.format("%.1f", DistanceUtil.getDistance(start, target)/1000) + "KM"
                                } catch (e: Exception) {
                                    // An address whose coordinates fail to parse or convert is
                                    // still listed and keeps whatever distance it already had.
                                    e.printStackTrace()
                                }

                            }
                            it.onNext(data)
                        }.subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(object :Consumer<List<SelectAddress>>{
                                override fun accept(it: List<SelectAddress>) {
                                    view?.findViewById<JDProgress>(R.id.jdProgress)?.hideProgress()
                                    // This is the same list whose entries were given distances in
                                    // place on the io thread.
                                    adapter.setData(data)
                                }
                            })

                    } else {
                        view?.findViewById<JDProgress>(R.id.jdProgress)?.hideProgress()
                        emptyView.findViewById<TextView>(R.id.tvEmptyMsg).text = "没有找到相关地址"
                        view?.findViewById<MarsRefreshView>(R.id.marsRefreshView)?.showEmptyView()
                    }
                }
            })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * Shared by all instances; each newInstance call overwrites it for every existing fragment
         * too.
         */
        var keywords:String = ""
        fun newInstance(keywords: String):SelectAddressByKeywordsFragment{
            this.keywords = keywords
            return SelectAddressByKeywordsFragment()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Runs the search again whenever the fragment becomes visible, so it picks up the current
        // city and keyword.
        if (!hidden)
            searchAddresses()
    }
}
