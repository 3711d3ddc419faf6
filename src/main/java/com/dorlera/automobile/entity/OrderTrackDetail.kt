/*
 * Carries one shipment's tracking record decoded by Gson, with server keys such as waybillId
 * renamed to local properties.
 */
package com.dorlera.automobile.entity

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * trackList stays null when the payload has no traceDetailBOList.
 */
data class OrderTrackDetail(
    @SerializedName("waybillId")
    var shippingOrderCode: String,

    @SerializedName("expressCompany")
    var shippingCompany: String,

    @SerializedName("expressPhone")
    var shippingCompanyPhone: String?,

    var defaultDesc: String?,

    @SerializedName("traceDetailBOList")
    var trackList: List<OrderTrack>? = null

) : Serializable
