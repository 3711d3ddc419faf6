package com.dorlera.automobile.activity

import android.content.Intent
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.view.ViewPager
import com.dorlera.automobile.R
import com.dorlera.automobile.base.BaseActivity
import com.dorlera.automobile.entity.CouponType

/**
 * The user's coupons: one CouponListFragment tab per CouponType (unused, used, expired, not
 * activated).
 */
class CouponListActivity : BaseActivity() {

    private lateinit var pagerAdapter: FragmentStatePagerAdapter

    override fun getContentLayout() = R.layout.activity_coupon_list

    override fun initData(savedInstanceState: Bundle?, intent: Intent?) {
        initActionBar("优惠券")
        val types = CouponType.values()
        pagerAdapter = object : FragmentStatePagerAdapter(supportFragmentManager) {
            override fun getItem(position: Int): Fragment {
                // Created by name with the "couponType" argument that CouponListFragment.newInstance sets.
                val args = Bundle()
                args.putSerializable("couponType", types[position])
                return Fragment.instantiate(this@CouponListActivity,
                        "com.dorlera.automobile.fragment.CouponListFragment", args)
            }

            override fun getCount() = types.size

            override fun getPageTitle(position: Int): CharSequence = types[position].couponTypeName
        }
        val viewPager = findViewById<ViewPager>(R.id.couponViewPager)
        viewPager.offscreenPageLimit = types.size
        viewPager.adapter = pagerAdapter
        findViewById<TabLayout>(R.id.couponTabLayout).setupWithViewPager(viewPager)
    }

    /** Called by a tab after it reloads its list; redraws the tab strip. */
    fun refresh() {
        pagerAdapter.notifyDataSetChanged()
    }
}
