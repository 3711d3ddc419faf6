package com.dorlera.automobile.entity

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 发票收货信息实体类
 */
data class InvoiceDeliveryInfo(
    @SerializedName("id")
    var deliveryInfoId: Int? = 0,
    @SerializedName("consigneeName")
    var deliveryName: String? = "", // 收票人
    @SerializedName("consigneePhone")
    var deliveryPhone: String? = "", // 收票方电话
    // 省/市
    var provinceName: String? = "",
    @SerializedName("province")
    var provinceId: Int? = 0,
    var cityName: String? = "",
    @SerializedName("city")
    var cityId: Int? = 0,
    // 区
    var districtName: String? = "",
    @SerializedName("district")
    var districtId: Int? = 0,
    // 街道
    var streetName: String? = "",
    @SerializedName("street")
    var streetId: Int? = 0,
    @SerializedName("address")
    var deliveryAddress: String? = "", // 收票地址
    @SerializedName("consigneeEmail")
    var deliveryEmail: String? = ""
) : Serializable
