/*
 * Pairs a shipping type with its fee, both kept as strings.
 */
package com.dorlera.automobile.entity

import java.io.Serializable

data class ShippingFeeItem(
        var promiseType: String, // 运费类型
        var postFee: String  // 运费
): Serializable
