/*
 * Holds one seller's offered goods as parsed by Gson, and is Serializable so the whole object can
 * be passed between components.
 */
package com.dorlera.automobile.entity

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Gson reads the JSON keys id, brandName, yunXiuPrice and oeNum into the renamed fields, and price
 * is kept as a string.
 */
data class ThunderOfferSupplierGoods(
    val sellerId: Int,
    val sellerName: String,
    @SerializedName(value = "id")
    val goodsId: Int,
    val goodsQualityName: String? = null,
    @SerializedName(value = "brandName")
    val goodsQualityBrandName: String,
    @SerializedName(value = "yunXiuPrice")
    val price: String,
    var goodsNumber: Int,
    var goodsName: String,
    @SerializedName(value = "oeNum")
    val oeCode: String,
    var chosenNumber: Int = 0
) : Serializable
