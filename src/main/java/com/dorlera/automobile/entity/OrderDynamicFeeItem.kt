package com.dorlera.automobile.entity

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 费用详情
 */
data class OrderDynamicFeeItem(
    @SerializedName("discountName")
    var feeName: String,
    @SerializedName("discountAmount")
    var feeValue: String
):Serializable
