/*
 * Builds a right-side filter drawer that hosts two fragments in one container: an address chooser,
 * added hidden, and the search-filter screen, added shown. getInstance wires the two together, so
 * picking an address passes it to the filter screen and records it on the manager. The drawer
 * stays locked closed except while open, and callers open it through openDrawer. When the drawer
 * closes, the chosen address is saved. The selected filter items are then grouped by each screen's
 * filterFlag and handed to the caller's listener.
 */
package com.dorlera.automobile.scan

import android.support.v4.app.FragmentActivity
import android.support.v4.widget.DrawerLayout
import android.view.Gravity
import android.view.View
import com.dorlera.automobile.commonbusiness.provider.facade.UserModuleFacade
import com.dorlera.automobile.entity.SearchScreen
import com.dorlera.automobile.entity.SearchScreenItem
import com.dorlera.automobile.fragment.DrawerAddressChooseFragment
import com.dorlera.automobile.fragment.SearchScreenFragment
import com.dorlera.automobile.entity.Address
import com.dorlera.automobile.uc.util.UserDataStorage

class GoodsSearchFilterManager {
    private var drawerLayout: DrawerLayout? = null
    /**
     * Last address picked in the address chooser; while it is null, closing the drawer saves
     * nothing.
     */
    private var address: Address? = null

    fun openDrawer(){
        drawerLayout?.openDrawer(Gravity.RIGHT)
    }

    companion object {

        fun getInstance(activity: FragmentActivity?, drawerLayout: DrawerLayout, containerId: Int, searchFilterChooseListener: (Map<String, List<SearchScreenItem>>) -> Unit): GoodsSearchFilterManager {

            val manager = GoodsSearchFilterManager()

            manager.drawerLayout = drawerLayout

            // The filter screen's callback only closes the drawer; the selections are collected
            // later in onDrawerClosed.
            val screenFragment = SearchScreenFragment.newInstance {

                drawerLayout.closeDrawer(Gravity.RIGHT)

            }

            val drawerAddressChooseFragment = DrawerAddressChooseFragment.newInstance(UserModuleFacade.getDefaultAddress()) {

                screenFragment.updateAddress(it.address)
                manager.address = it

            }

            //初始化drawer
            activity?.supportFragmentManager?.beginTransaction()
                    ?.add(containerId, drawerAddressChooseFragment, "drawerAddressChoose")
                    ?.add(containerId, screenFragment, "searchScreen")
                    ?.hide(drawerAddressChooseFragment)
                    ?.show(screenFragment)
                    ?.commit()

            // Locked closed so it cannot be swiped open; onDrawerOpened unlocks it and
            // onDrawerClosed locks it again.
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
            drawerLayout.addDrawerListener(object : DrawerLayout.DrawerListener {
                override fun onDrawerStateChanged(newState: Int) {

                }

                override fun onDrawerSlide(drawerView: View, slideOffset: Float) {

                }

                override fun onDrawerClosed(drawerView: View) {
                    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
                    //存储默认地址
                    manager.address?.let { UserDataStorage.saveAddress(it) }
                    // Example: a screen with filterFlag "brand" and items A (selected) and B (not
                    // selected) yields map["brand"] = [A]. A screen with no selections, or with a
                    // null filterFlag, adds no key, so an empty map means nothing was selected.
                    val map = HashMap<String, MutableList<SearchScreenItem>>()
                    for (searchScreen in screenFragment.adapter.items as List<SearchScreen>) {
                        val list = ArrayList<SearchScreenItem>()
                        for (item in searchScreen.filterSubList) {
                            if (item.isSelected) list.add(item)
                        }
                        searchScreen.filterFlag?.let {
                            if(list.isNotEmpty()) map[it] = list
                        }
                    }
                    searchFilterChooseListener(map)
                }

                override fun onDrawerOpened(drawerView: View) {
                    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
                    drawerView.isClickable = true
                }
            })

            return manager
        }
    }
}
