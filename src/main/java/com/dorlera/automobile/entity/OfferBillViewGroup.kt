package com.dorlera.automobile.entity

import java.io.Serializable

/*
 * 报价列表的Group实体类
 */
data class OfferBillViewGroup(
    var sellerId: Int,
    var sellerName: String?,
    var token: String = "",
    var shippingPayWay: Int = 0,
    var offerGoodsList: List<OfferGoods>? = null
) : Serializable
