package com.dorlera.automobile.entity

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Function: 询价单的商品信息类
 */
data class OfferGoods(
    val offerGoodsId: Int,
    var goodsNumber: Int,  // 采购数量
    var goodsQualityType: Int = 0,  // 商品成色码
    val goodsQualityName: String?="",  // 商品成色码名称
    val goodsBrand: String?="",  // 商品品牌
    @SerializedName("goodsPrice")
    val price: String?="",  // 报价
    @SerializedName("sellerRemark")
    val comment: String?="",  // 采购备注

    var chosenNumber: Int = 0,  // 勾选数量
    var name: String?=null,  // 商品名称
    var oeCode: String?=null,  // OE码
    var shippingFee: String="",  // 运费
) : Serializable
