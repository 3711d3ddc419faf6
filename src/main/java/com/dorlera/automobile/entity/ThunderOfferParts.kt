/*
 * Describes one quoted part inside a ThunderOfferResult, together with the suppliers that quoted
 * it.
 */
package com.dorlera.automobile.entity

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * offerNumber is read from offCount, and nothing ties it to the size of offerSupplierList.
 */
data class ThunderOfferParts(
        // 报价商品名称
        @SerializedName("partsName")
        val name: String,
        // 报价OE码
        @SerializedName("oeNum")
        val oeCode: String,
        // 报价数量
        @SerializedName("offCount")
        val offerNumber: Int,
        @SerializedName("sellerList")
        val offerSupplierList: List<ThunderOfferSupplier>?,
        // 是否选中
        var isChecked: Boolean = false
) : Serializable
