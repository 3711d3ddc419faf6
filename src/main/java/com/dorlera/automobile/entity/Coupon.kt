/*
 * Holds one coupon as Gson parses it, with amounts and start and end times kept as strings.
 * SerializedName maps server keys like amountLimitMin onto the differently named Kotlin
 * properties.
 */
package com.dorlera.automobile.entity

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Properties without SerializedName, such as showDetail, use their own names as JSON keys.
 */
data class Coupon(
    var couponId: Int,
    var couponName: String? = "",
    var faceValue: String = "0",
    @SerializedName("amountLimitMin")
    var limitValue: String = "0",
    @SerializedName("startTime")
    var startTimeStr: String,
    @SerializedName("endTime")
    var endTimeStr: String,
    var sellerId: Int,
    var sellerName: String? = "",
    @SerializedName("useTypeName")
    var typeName: String?,
    @SerializedName("suitActNameList")
    var availableActivityNameList: List<String>?,
    @SerializedName("suitCateNameList")
    var availableCategoryNameList: List<String>?,
    @SerializedName("suitCateName")
    var availableCategoryName: String?,
    var showDetail: Boolean = false
) : Serializable
