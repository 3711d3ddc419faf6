/*
 * Singleton supplier whose every call returns a new, empty ArrayList, so callers never share a
 * list.
 */
package com.dorlera.automobile.fragment

import com.dorlera.automobile.entity.DemandParts

object PartsListFactory: () -> ArrayList<DemandParts> {

    override fun invoke(): ArrayList<DemandParts> = createPartsList()

    fun createPartsList(): ArrayList<DemandParts> {
        return ArrayList<DemandParts>()
    }

}
