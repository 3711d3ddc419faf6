/*
 * Holds one goods id with its count; both activity ids default to 0.
 */
package com.dorlera.automobile.entity

import java.io.Serializable

data class ProcurementGood(
    val goodsId: Int,
    val goodsNumber: Int,
    val activityId: Int = 0,
    val activityGroupId: Int = 0
):Serializable
