/*
 * Bundles ProcurementGood entries with a buyNow value that defaults to 0.
 */
package com.dorlera.automobile.entity

import java.io.Serializable

data class ProcurementGoods(
    val params: List<ProcurementGood>,
    val buyNow: Int = 0
):Serializable
