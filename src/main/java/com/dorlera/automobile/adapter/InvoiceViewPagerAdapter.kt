package com.dorlera.automobile.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import com.dorlera.automobile.entity.InvoiceStatus
import com.dorlera.automobile.fragment.InvoiceListFragment

/**
 * Four invoice tabs in the order not done, ongoing, done, rejected. A page the FragmentManager
 * still holds under its tag (given in existingFragments) is reused instead of built again.
 */
class InvoiceViewPagerAdapter(fm: FragmentManager, existingFragments: List<Fragment>) : BaseFragmentPagerAdapter(fm) {
    private val statusList = listOf(InvoiceStatus.HAS_NOT, InvoiceStatus.ONGOING, InvoiceStatus.HAD, InvoiceStatus.REJECT)
    private val fragmentList: List<Fragment> = statusList.map { status ->
        existingFragments.firstOrNull { it.tag == tagOf(status) } ?: InvoiceListFragment.newInstance(status)
    }

    private fun tagOf(status: InvoiceStatus) = "invoice_" + status.name

    override fun getItem(position: Int): Fragment = fragmentList[position]

    override fun getTag(position: Int): String = tagOf(statusList[position])

    override fun getCount(): Int = fragmentList.size

    override fun getPageTitle(position: Int): CharSequence = statusList[position].invoiceStatusName

    fun getFragments(): List<Fragment> = fragmentList
}
