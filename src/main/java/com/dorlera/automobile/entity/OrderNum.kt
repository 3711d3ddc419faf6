/*
 * Holds order counts for each waiting state plus a full count, without JSON renaming.
 */
package com.dorlera.automobile.entity

data class OrderNum(
        val waitConfirmNum: Int,
        val waitPayNum: Int,
        val waitDeliveryNum: Int,
        val waitReceiveNum: Int,
        val fullNum: Int,
        val waitRepayNum: Int
)
