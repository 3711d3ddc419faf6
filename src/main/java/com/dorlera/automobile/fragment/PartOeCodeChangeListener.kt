/*
 * Function object bound to one part: each call stores the text as its OE code and marks OE as the
 * edited field.
 */
package com.dorlera.automobile.fragment

import com.dorlera.automobile.entity.DemandParts
import com.dorlera.automobile.entity.DemandPartsEditValue

class PartOeCodeChangeListener(private val part: DemandParts) : (String) -> Unit {
    override fun invoke(code: String) = onOeCodeChanged(code)

    fun onOeCodeChanged(code: String) {
        part.editValue = DemandPartsEditValue.OE
        part.oeCode = code
    }
}
