package com.dorlera.automobile.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import com.dorlera.automobile.entity.CarType
import com.dorlera.automobile.entity.DemandOrder
import com.dorlera.automobile.entity.EditDemandType
import com.dorlera.automobile.fragment.EditDemandFragment

/**
 * Two enquiry tabs, 人工报 (MANUAL) then 雷神报价 (THUNDER), each an EditDemandFragment on the same
 * order. A page the FragmentManager still holds under its tag (given in existingFragments) is
 * reused instead of built again.
 */
class EditDemandViewPagerAdapter(fm: FragmentManager, demandOrder: DemandOrder?, editDemandStatus: Int,
                                 existingFragments: List<Fragment>) : BaseFragmentPagerAdapter(fm) {
    private val typeList = listOf(EditDemandType.MANUAL, EditDemandType.THUNDER)
    private val titleList = listOf("人工报", "雷神报价")
    val fragments: List<EditDemandFragment> = typeList.map { type ->
        existingFragments.firstOrNull { it.tag == tagOf(type) } as EditDemandFragment?
                ?: EditDemandFragment.newInstance(type, demandOrder, editDemandStatus)
    }

    private fun tagOf(type: EditDemandType) = "edit_demand_" + type.name

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getTag(position: Int): String = tagOf(typeList[position])

    override fun getCount(): Int = fragments.size

    override fun getPageTitle(position: Int): CharSequence = titleList[position]

    /** Submits through the page of the given type. */
    fun submitDemand(carType: CarType, carVin: String?, editDemandType: EditDemandType) {
        fragments[typeList.indexOf(editDemandType)].submitDemand(carType, carVin)
    }
}
