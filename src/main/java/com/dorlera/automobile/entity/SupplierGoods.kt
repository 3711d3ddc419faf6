/*
 * Holds one goods entry of a supplier, with the image URL and price label as nullable strings.
 */
package com.dorlera.automobile.entity

import com.google.gson.annotations.SerializedName

data class SupplierGoods(
        var goodsId: Int,
        var goodsName: String,
        @SerializedName("goodsImg") var imageUrl: String?,
        @SerializedName("price") var priceLabel: String?
)
