/*
 * Shows the search filter groups as a list of SearchScreen rows with selectable sub-items, with a
 * delivery-address header above the list. initView must assign the view model before initData
 * runs. initData fills the header from UserModuleFacade and wires the address, reset and confirm
 * buttons. It also replaces the adapter's items whenever the view model's search-screen LiveData
 * reports success. Reset clears every selection, and confirm groups the selected sub-items by each
 * group's filterFlag and passes that map to the listener given to newInstance.
 */
package com.dorlera.automobile.fragment

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import android.widget.TextView
import com.dorlera.automobile.R
import com.dorlera.automobile.common.base.BaseViewModelFragment
import com.dorlera.automobile.common.extensions.setVisible
import com.dorlera.automobile.commonbusiness.http.entity.Response
import com.dorlera.automobile.commonbusiness.http.entity.Result
import com.dorlera.automobile.commonbusiness.http.entity.Status
import com.dorlera.automobile.commonbusiness.provider.facade.UserModuleFacade
import com.dorlera.automobile.entity.SearchScreen
import com.dorlera.automobile.entity.SearchScreenItem
import com.dorlera.automobile.util.StatisticsUtil
import com.dorlera.automobile.viewbinder.SearchScreenViewBinder
import com.dorlera.automobile.viewmodel.SearchScreenViewModel
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class SearchScreenFragment : BaseViewModelFragment<SearchScreenViewModel>() {

    /**
     * Created on first use and kept for the fragment's life; the observer below swaps item lists
     * into it.
     */
    val adapter: MultiTypeAdapter by lazy { MultiTypeAdapter() }


    fun updateAddress(address: String) {
        // requireView throws IllegalStateException if this is called before the view exists or
        // after it is destroyed.
        requireView().findViewById<TextView>(R.id.currentAddress).text = address
    }

    override fun getLayoutId() = R.layout.fragment_search_screen

    override fun initData() {
        // There are three cases. With the filter on and no address, a fixed prompt is shown; with
        // the filter off and no address, the text and icon are hidden; any stored address is shown
        // whatever the setting.
        if (UserModuleFacade.isAddressFilterEnabled() && UserModuleFacade.getSelectedAddress().isEmpty()) {
            requireView().findViewById<TextView>(R.id.currentAddress).text = "请选择收货地址"
        } else if (!UserModuleFacade.isAddressFilterEnabled() && UserModuleFacade.getSelectedAddress().isEmpty()) {
            requireView().findViewById<TextView>(R.id.currentAddress).setVisible(false)
            requireView().findViewById<ImageView>(R.id.addressIcon).setVisible(false)
        } else {
            requireView().findViewById<TextView>(R.id.currentAddress).text = UserModuleFacade.getSelectedAddress()
        }
        requireView().findViewById<TextView>(R.id.currentAddress).setOnClickListener {
            StatisticsUtil.trackEvent("list_11")
            activity?.let {
                val transaction = it.supportFragmentManager.beginTransaction()
                transaction.setCustomAnimations(com.dorlera.automobile.commonbusiness.R.anim.slide_in_right, R.anim.slide_out_right)

                transaction.hide(this@SearchScreenFragment)
                // The address picker must already be in the activity under the tag
                // drawerAddressChoose, or the !! throws NullPointerException. This fragment is
                // hidden rather than removed, so its selections remain.
                transaction.show(it.supportFragmentManager.findFragmentByTag("drawerAddressChoose")!!).commit()
            }
        }

        requireView().findViewById<TextView>(R.id.resetBtn).setOnClickListener {
            // The cast holds because the observer only ever sets SearchScreen rows. Reset sends
            // nothing to the listener.
            val items = adapter.items as List<SearchScreen>
            for (searchScreens in items) {
                for (filter in searchScreens.filterSubList) {
                    filter.isSelected = false
                }
                adapter.notifyDataSetChanged()
            }
        }

        requireView().findViewById<TextView>(R.id.sureBtn).setOnClickListener {
            val filterMap = HashMap<String, List<SearchScreenItem>>()
            val items = adapter.items as List<SearchScreen>
            // A group with no filterFlag, or with nothing selected, gets no key. For example,
            // groups a and b where only one sub-item of a is selected give {a=[that item]}, and
            // with no selection at all the map is empty but is still passed on.
            for (screen in items) {
                val selectedList = ArrayList<SearchScreenItem>()
                for (filter in screen.filterSubList) {
                    if (filter.isSelected) {
                        selectedList.add(filter)
                    }
                }
                val flag = screen.filterFlag
                if (flag != null && !selectedList.isEmpty()) {
                    filterMap[flag] = selectedList
                }
            }
            // No call is made when the fragment was not built through newInstance, for example
            // when the system recreated it.
            sureListener?.invoke(filterMap)
        }

        adapter.register(SearchScreen::class.java, SearchScreenViewBinder())
        val layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        // Loading or error responses, and a success without realData, leave the current rows as
        // they are. A success copies realData into a new Items list and redraws.
        viewModel.getSearchScreens().observe(this, Observer<Response<Result<List<SearchScreen>>>> { response ->
            response?.let {
                if (response.status == Status.SUCCESS && response.data?.realData != null) {
                    val dataList = Items()
                    dataList.addAll(response.data?.realData!!)
                    adapter.items = dataList
                    adapter.notifyDataSetChanged()
                }
            }
        })
        viewModel.increment()
    }

    override fun initView() {
        // initData reads viewModel, so this assignment must happen first.
        val vm = ViewModelProviders.of(this).get(SearchScreenViewModel::class.java)
        viewModel = vm
    }

    /**
     * Each instance keeps the listener given to its own newInstance call; a fragment the system
     * recreates has none.
     */
    private var sureListener: ((Map<String, List<SearchScreenItem>>) -> Unit)? = null

    companion object {
        fun newInstance(addFilterChooseSureListener: (Map<String, List<SearchScreenItem>>) -> Unit): SearchScreenFragment {
            // Set through apply before the fragment is attached, so the listener is already in
            // place when initData wires the confirm button.
            return SearchScreenFragment().apply { sureListener = addFilterChooseSureListener }
        }
    }
}
