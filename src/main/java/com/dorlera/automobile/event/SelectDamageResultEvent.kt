package com.dorlera.automobile.event

import com.dorlera.automobile.entity.DemandParts

/**
 * Carries the parts chosen on the damage screens back to the screen that opened them.
 */
class SelectDamageResultEvent {

    val demandPartsList = ArrayList<DemandParts>()

    fun put(list: List<DemandParts>) {
        demandPartsList.addAll(list)
    }
}
