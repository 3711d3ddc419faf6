/*
 * Holds one seller's offer, with JSON keys renamed by @SerializedName, and implements
 * java.io.Serializable.
 */
package com.dorlera.automobile.entity

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * otherFeeDesc defaults to an empty string, and isChecked defaults to false. The parts list is
 * read from the "appOfferGoodsBO4Seller" key and may be null.
 */
data class SupplierOffer(
        val sellerId: Int,
        val sellerName: String,
        val offerId: Int,
        @SerializedName("supplierPolicy") val qualityRule: String?,
        @SerializedName("otherFee") val otherFeeDesc: String? = "",
        @SerializedName("appOfferGoodsBO4Seller") val supplierOfferPartsList: List<SupplierOfferParts>?,
        var isChecked: Boolean = false,
        val shippingPayWay: Int
) : Serializable
