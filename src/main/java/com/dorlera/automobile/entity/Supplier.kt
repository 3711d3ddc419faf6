/*
 * Holds one supplier record that Gson reads from JSON. @SerializedName maps server keys such as
 * "id", "mainBusiness", "score" and "myFollow" onto properties with different names, while
 * unannotated properties use their own names as keys.
 */
package com.dorlera.automobile.entity

import com.google.gson.annotations.SerializedName

/**
 * The follow state is an Int rather than a Boolean and defaults to 0. The latest message and the
 * goods list are nested objects, and both may be null.
 */
data class Supplier(
        @SerializedName("id") var supplierId: Int, //供应商ID
        var supplierName: String,//供应商名称
        @SerializedName("mainBusiness") var supplierDescription: String? = null,//主营
        @SerializedName("score") var rating: Float = 0.toFloat(),// 供应商评分
        @SerializedName("myFollow") var isMySupplier: Int = 0,//是否已经关注
        var telephone: String, //电话
        var distance: String? = null,//距离
        @SerializedName("supplierAddress") var location: String? = null,//供应商地址
        @SerializedName("supplierLatestMessageRelease") var supplierMessage: SupplierMessage? = null,//供应商动态
        var commentCount: Int = 0,//评论数
        @SerializedName("goodsSuppliers") val goodsList: List<SupplierGoods>? = null,//商品

        var provinceName: String? = null, //所在省份
        var cityName: String? = null //所在城市
)
