/*
 * Holds the request fields for an order fee calculation, sent through Gson, with the two seller
 * lists stored under their own JSON keys.
 */
package com.dorlera.automobile.entity

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every field has a default, so an instance can start empty: blank token, zero ids, false
 * firstEntry and null lists.
 */
data class OrderFeeParam(
        var token: String = "",
        var addressId: Int = 0,
        var demandId: Int = 0,
        var tradeType: String? = null,
        var saleId: String? = null,
        var firstEntry: Boolean = false,
        //立即购买 买/卖家信息
        @SerializedName("sellerFormList")
        var cartParam: ArrayList<OrderFeeSeller>? = null,
        //确认报价 卖家信息
        @SerializedName("sellerParams")
        var demandOfferSellerParam: List<OrderFeeSeller>? = null
) : Serializable
