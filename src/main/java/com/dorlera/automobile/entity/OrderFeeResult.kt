/*
 * Holds the order fee response: an address, a status code, entries per seller and the total as
 * text.
 */
package com.dorlera.automobile.entity

import com.dorlera.automobile.entity.Address
import java.io.Serializable

/**
 * Neither userAddress nor orderFeeSellerList has a default, so every constructor call must pass
 * both.
 */
data class OrderFeeResult(
        var userAddress: Address,
        var gotoStatus: Int = 0,
        var orderFeeSellerList: List<OrderFeeSeller>?,
        var totalFee: String? = null
) : Serializable
