/*
 * Describes one seller's quote for a part: shipping fee, payment way, other-fee text, policy text
 * and the goods list read from sellerBO4QualityList.
 */
package com.dorlera.automobile.entity

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * isLastInParts starts false and may be set later, as may token and jdPartId.
 */
data class PartsOfferSupplier(
    val sellerId: Int,
    val sellerName: String,
    @SerializedName("supplierPolicy")
    val qualityRule: String?,
    val shippingFee: String,
    val shippingPayWay: Int,
    @SerializedName("otherFee")
    val otherFeeDesc: String,
    val isValid: Int,
    @SerializedName("sellerBO4QualityList")
    val offGoodsList: List<OfferGoods>?,
    var token: String,
    var isLastInParts: Boolean = false,
    @SerializedName("jdpartId")
    var jdPartId: String? = null
) : Serializable
