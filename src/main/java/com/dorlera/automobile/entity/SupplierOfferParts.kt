/*
 * Holds one supplier's quote for a part as read from JSON. Gson fills it, and @SerializedName maps
 * keys such as goodsName and oeNum onto differently named properties.
 */
package com.dorlera.automobile.entity

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Not every parameter has a default, so the defaults apply only when this is built in Kotlin code,
 * not when Gson creates it.
 */
data class SupplierOfferParts(
        // 商品名称
        @SerializedName("goodsName")
        val name: String,
        // 报价OE码
        @SerializedName("oeNum")
        val oeCode: String,
        // 报价凭证
        val token: String,
        //是否有效
        val isValid: Int,
        //运费
        val shippingFee: String,
        //配件id
        @SerializedName("jdpartId")
        var jdPartId: String? = null,
        var shippingPayWay: Int,
        @SerializedName("appOfferGoodsBO4Quality")
        val offGoodsList: List<OfferGoods>?,

        var sellerId: Int,

        var qualityRule: String?,
        //其他运费描述
        var otherFeeDesc: String? = "",
        var isLastInSeller: Boolean = false
) : Serializable
