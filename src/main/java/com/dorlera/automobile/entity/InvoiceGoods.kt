package com.dorlera.automobile.entity

import com.google.gson.annotations.SerializedName

/**
 * 发票商品实体类
 */
data class InvoiceGoods(
    @SerializedName("goodsImg")
    var imageUrl: String? // 商品图片地址
)
