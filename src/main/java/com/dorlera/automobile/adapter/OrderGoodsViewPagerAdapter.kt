/*
 * Feeds a pager two fixed pages, a PursedProductFragment and a MySupplierFragment, each titled by
 * the string at the same index in a parallel list. getItem, getTag and getPageTitle all index
 * these lists by position, so only 0 and 1 are valid. reloadData tells both fragments to load
 * their data again.
 */
package com.dorlera.automobile.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager

import com.dorlera.automobile.fragment.MySupplierFragment
import com.dorlera.automobile.fragment.PursedProductFragment

import java.util.ArrayList

class OrderGoodsViewPagerAdapter(fm: FragmentManager?) : BaseFragmentPagerAdapter(fm) {
    private val fragmentList: ArrayList<Fragment> by lazy { ArrayList<Fragment>() }
    private val tagList: ArrayList<String> by lazy { ArrayList<String>() }
    private val productFragment: PursedProductFragment by lazy { PursedProductFragment() }
    private val supplierFragment: MySupplierFragment by lazy { MySupplierFragment() }

    /**
     * Each fragment is added together with its title, so both lists stay aligned and getCount
     * returns 2.
     */
    init {
        fragmentList.add(productFragment)
        tagList.add("我的配件")
        fragmentList.add(supplierFragment)
        tagList.add("我的汽配商")
    }

    override fun getItem(position: Int): Fragment {
        return fragmentList[position]
    }

    override fun getTag(position: Int): String {
        return tagList[position]
    }

    override fun getCount(): Int {
        return fragmentList.size
    }

    override fun getPageTitle(position: Int): CharSequence {
        return tagList[position]
    }

    /**
     * Acts on the instances the pager shows, because getItem returns these stored fragments.
     */
    fun reloadData() {
        productFragment.loadData()
        supplierFragment.loadData()
    }
}
