/*
 * Holds one demand order as a single Gson-mapped value. JSON keys such as demandSn, consignee and
 * demandGoodsList are read into properties with different Kotlin names. Nested lists carry the
 * parts, voice, image and log entries. Because it implements Serializable, the whole object, lists
 * included, can be written out as one unit, but only if every nested element type is serializable
 * too.
 */
package com.dorlera.automobile.entity

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.ArrayList

/**
 * Every parameter has a default, so Kotlin generates a no-argument constructor that Gson can use.
 * A key missing from the JSON keeps its default, 0 or null. A nullable Int such as id starts at 0
 * but becomes null when the JSON sends an explicit null.
 */
data class DemandOrder(
    var id: Int? = 0,
    val status: Int? = 0,
    val gmtCreate: Long = 0,
    @SerializedName("demandSn")
    val code: String? = null,
    @SerializedName("jdcarId")
    var jdCarId: String? = null,
    var marketName: String? = null,
    var factoryName: String? = null,
    var vinCode: String? = null,
    @SerializedName("consignee")
    var deliveryName: String? = null,
    @SerializedName("mobile")
    var deliveryPhone: String? = null,
    @SerializedName("addressName")
    var deliveryAddress: String? = null,
    var address: String? = null,
    var addressId: Int = 0,
    var expectQuality: String? = null,
    var expectQualityName: String? = null,
    var invoiceType: Int = 0,
    @SerializedName("demandGoodsList")
    var partsList: ArrayList<DemandParts>? = null,
    @SerializedName("demandVoiceList")
    var voiceList: ArrayList<DemandVoice>? = null,
    @SerializedName("demandImageList")
    var imageList: ArrayList<DemandImage>? = null,
    @SerializedName("demandDesc")
    var comment: String? = null,
    @SerializedName("demandLogList")
    var trackList: ArrayList<DemandOrderTrack>? = null,
    @SerializedName("assignNumber")
    val receiveSupplierNumber: Int? = 0,
    var operatorType: Int = 0,
    var type: Int = 0,
    var lostTime: Long = 0,

    val offerNumber: Int? = 0,
    val statusRemark: String? = null,

    var carLogo: String? = null,
    var carBrandId: Int? = 0,
    var carBrand: String? = null,
    var carSeriesId: Int? = 0,
    var carSeries: String? = null,
    var carModelId: Int? = 0,
    var carModel: String? = null,
    var carPowerId: Int? = 0,
    var carPower: String? = null,
    var carYearId: Int? = 0,
    var carYear: String? = null,
    var carId: Int? = 0,
    var carName: String? = null,
    var carLevel: Int? = 0,
    @SerializedName("turnAskFlag")
    var canAskOtherSupplier: Int = 0,
    var isAllOfferExpired: Boolean = false
) : Serializable
