/*
 * Shows the user's address list in a drawer page, marks one as selected and hands the chosen
 * address back to a listener before sliding back to the search screen. The view model's address
 * LiveData drives the page: each successful load rebuilds the list, reapplies the selection from
 * selectedAddressId and sets up the add or edit button. The add and edit screens are started for
 * result with code 33. A returning OK, like the page being shown again, calls increment() on the
 * view model. selectedAddressId is the state shared by the tap handler, the loader and the saved
 * instance state.
 */
package com.dorlera.automobile.fragment

import android.app.Activity
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import com.dorlera.automobile.R
import com.dorlera.automobile.common.base.BaseViewModelFragment
import com.dorlera.automobile.common.extensions.setVisible
import com.dorlera.automobile.commonbusiness.http.entity.Status
import com.dorlera.automobile.entity.Address
import com.dorlera.automobile.util.ActivityUtil
import com.dorlera.automobile.viewbinder.DrawerAddressChooseViewBinder
import com.dorlera.automobile.viewmodel.DrawerAddressViewModel
import kotlinx.android.synthetic.main.fragment_drawer_address_choose.*
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class DrawerAddressChooseFragment : BaseViewModelFragment<DrawerAddressViewModel>() {
    override fun getLayoutId() = R.layout.fragment_drawer_address_choose

    /**
     * Created on first use in afterViews, where binder registration and attaching to the
     * RecyclerView both touch it.
     */
    private val adapter by lazy {
        MultiTypeAdapter()
    }

    companion object {
        /**
         * addressChangedListener is only set here; a fragment built otherwise, or recreated by the
         * system, reports a chosen address to no one.
         */
        fun newInstance(id: Int, listener: (Address) -> Unit) = DrawerAddressChooseFragment().apply {
            selectedAddressId = id
            addressChangedListener = listener
        }
    }

    override fun afterViews() {
        leftArrow.setOnClickListener {
            dismissToSearch()
        }
        // On a tap, only the item whose addressId matches the tapped one keeps isSelect true.
        // selectedAddressId is updated before the page hides, so the next load reselects the same
        // address.
        adapter.register(Address::class.java, DrawerAddressChooseViewBinder {
            for (item in adapter.items) {
                if (item is Address) {
                    item.isSelect = item.addressId == it.addressId
                }
            }
            adapter.notifyDataSetChanged()
            selectedAddressId = it.addressId
            addressChangedListener?.invoke(it)
            dismissToSearch()
        })
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        viewModel.getAddressList().observe(this, Observer {
            editAddressBtn.apply {
                // A null or unsuccessful result falls through to the code check below; only
                // SUCCESS with non-null realData changes the button or the list.
                if (it != null && it.status == Status.SUCCESS) {
                    it.data?.realData?.let {
                        // canAdd wins over canEdit: with both true the button reads add and opens
                        // the new-address screen. A null flag counts as false, and with neither
                        // flag true the button is hidden.
                        if (it.canAdd == true) {
                            setVisible(true)
                            text = "添加收货地址"
                            setOnClickListener {
                                ActivityUtil.startNewAddressForResult(this@DrawerAddressChooseFragment.context, 33)
                            }
                        } else if (it.canEdit == true) {
                            setVisible(true)
                            text = "修改收货地址"
                            setOnClickListener {
                                ActivityUtil.startEditAddressForCurrent(this@DrawerAddressChooseFragment.context, 33)
                            }
                        } else {
                            setVisible(false)
                        }
                        it.addressList?.let {
                            // The list is rebuilt on every load, and selection always comes from
                            // selectedAddressId, the id passed to newInstance() or the last one chosen.
                            adapter.items = Items().apply { addAll(it) }
                            adapter.items.forEach {
                                if (it is Address) {
                                    it.isSelect = it.addressId == selectedAddressId
                                }
                            }
                            adapter.notifyDataSetChanged()
                        }
                    }
                } else if (it?.data?.code == 90001 || it?.data?.code == 90002) {
                    dismissToSearch()
                }
            }
        })
    }

    override fun initView() {
        // afterViews, the tap handler and onActivityResult all read viewModel, so this must run
        // before them.
        viewModel = ViewModelProviders.of(this).get(DrawerAddressViewModel::class.java)
    }

    // Hides this page and brings the search screen back.
    private fun dismissToSearch() {
        activity?.let {
            it.supportFragmentManager.beginTransaction().apply {
                setCustomAnimations(R.anim.slide_in_right,
                        R.anim.slide_out_right)
                hide(this@DrawerAddressChooseFragment)
                // A fragment tagged searchScreen must already be in the activity's fragment
                // manager, or the !! throws; with no activity attached nothing happens at all.
                show(it.supportFragmentManager.findFragmentByTag("searchScreen")!!)
            }.commit()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 33 is the request code that both ActivityUtil starts above use, so a successful add or
        // edit ends here; a cancelled screen does nothing.
        if (resultCode == Activity.RESULT_OK && requestCode == 33) {
            viewModel.increment()
        }
    }

    /**
     * This is nullable, and it stays 0 unless newInstance() sets it or an address is chosen. The
     * saved state keeps it when the system recreates the fragment.
     */
    private var selectedAddressId: Int? = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // getInt falls back to 0 when the key is absent, so a restored id is never null.
        savedInstanceState?.let { selectedAddressId = it.getInt("selectedAddressId") }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // A null id is written as 0, matching the field's initial value.
        outState.putInt("selectedAddressId", selectedAddressId ?: 0)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            // Each return to the visible state makes the same increment() call as an add or edit
            // screen returning OK.
            viewModel.increment()
        }
    }

    /**
     * The tap handler calls this through a safe call, so with a null listener the choice is only
     * kept locally.
     */
    private var addressChangedListener: ((Address) -> Unit)? = null

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
