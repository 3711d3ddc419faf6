/*
 * Holds one demand record read by Gson, where the JSON keys demandSn and gmtCreate fill code and
 * createTime; being Serializable, it can be written whole as one object.
 */
package com.dorlera.automobile.entity

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * The market, factory and car fields are nullable, while the other fields are declared non-null.
 */
data class Demand(
    val id: Int,

    @SerializedName("demandSn")
    val code: String,

    @SerializedName("gmtCreate")
    val createTime: Long,

    val marketName: String?,

    val factoryName: String?,

    val carModel: String?,

    val carYear: String?,

    val carName: String?,

    val carBrand: String?,

    val carSeries: String?,

    val vinCode: String?,

    val status: Int,

    val offerNumber: Int,

    val goodsNames: String,

    val carLogo: String
) : Serializable
