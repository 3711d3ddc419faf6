package com.dorlera.automobile.viewbinder

import com.dorlera.automobile.R
import com.dorlera.automobile.entity.AttrFilter

/**
 * Names of the attribute filters in a horizontal row. The listener gets the AttrFilter that was
 * tapped; selecting is left to it.
 */
class FilterAttrViewBinder(itemClickListener: (AttrFilter) -> Unit) :
        SelectableTitleViewBinder<AttrFilter>(R.layout.filter_attr_item, itemClickListener) {

    override fun title(item: AttrFilter) = item.name

    override fun isSelected(item: AttrFilter) = item.isSelected
}
