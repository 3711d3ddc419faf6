/*
 * Describes one supplier's quote within ThunderOfferParts, with its shipping terms and the goods
 * it offered.
 */
package com.dorlera.automobile.entity

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Here the key offerFlash maps to this supplier's goods, while in ThunderOfferResult it maps to
 * the list of quoted parts.
 */
data class ThunderOfferSupplier(
        // 供应商id
        val sellerId: Int,
        // 供应商名称
        val sellerName: String,
        // 物流费用付款方式
        val shippingPayWay: Int = 0,
        // 物流费用
        val shippingFee: String = "",
        // 报价商品列表
        @SerializedName("offerFlash")
        val supplierOfferPartsList: List<ThunderOfferSupplierGoods>?
) : Serializable
