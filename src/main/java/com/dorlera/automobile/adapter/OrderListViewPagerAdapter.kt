package com.dorlera.automobile.adapter

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import com.dorlera.automobile.fragment.OrderListFragment

/**
 * The order tabs of OrderListActivity, one page per title in tagList: all, to confirm, to pay, to
 * ship, to sign (the OrderStatus codes 0-4, equal to the tab index) and to repay (code 5). Each
 * page gets the activity's extras plus its status; a page the FragmentManager still holds under
 * its tag (given in existingFragments) is reused instead of built again.
 */
class OrderListViewPagerAdapter(fm: FragmentManager, private val tagList: ArrayList<String>, extras: Bundle?,
                                existingFragments: List<Fragment>) : BaseFragmentPagerAdapter(fm) {
    private val fragmentList: List<Fragment> = tagList.indices.map { status ->
        existingFragments.firstOrNull { it.tag == tagOf(status) } ?: OrderListFragment.newInstance(status, extras)
    }

    private fun tagOf(status: Int) = "order_list_$status"

    override fun getItem(position: Int): Fragment = fragmentList[position]

    override fun getTag(position: Int): String = tagOf(position)

    override fun getCount(): Int = fragmentList.size

    override fun getPageTitle(position: Int): CharSequence = tagList[position]

    /** tagList was refilled in place with new counts: the tabs read their titles again. */
    fun updateTitles() = notifyDataSetChanged()
}
