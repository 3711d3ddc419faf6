/*
 * Function object bound to one part: each call stores the text as its name and marks NAME as the
 * edited field.
 */
package com.dorlera.automobile.fragment

import com.dorlera.automobile.entity.DemandParts
import com.dorlera.automobile.entity.DemandPartsEditValue

class PartNameChangeListener(private val part: DemandParts) : (String) -> Unit {
    override fun invoke(name: String) = onNameChanged(name)

    fun onNameChanged(name: String) {
        part.editValue = DemandPartsEditValue.NAME
        part.name = name
    }
}
