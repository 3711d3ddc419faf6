package com.dorlera.automobile.viewbinder

import com.dorlera.automobile.R
import com.dorlera.automobile.entity.ChoiceItem

/**
 * Cells of the filter choice grid. The listener gets the ChoiceItem that was tapped; selecting is
 * left to it.
 */
class FilterItemViewBinder(itemClickListener: (ChoiceItem) -> Unit) :
        SelectableTitleViewBinder<ChoiceItem>(R.layout.filter_item, itemClickListener) {

    override fun title(item: ChoiceItem) = item.title

    override fun isSelected(item: ChoiceItem) = item.isSelected
}
