/*
 * Per-state coupon tallies for used, unused, expired and not activated coupons.
 */
package com.dorlera.automobile.entity

import java.io.Serializable

data class CouponCount(
    val usedCount: Int,
    val unusedCount: Int,
    val expireCount: Int,
    val notActivatedCount: Int
) : Serializable
