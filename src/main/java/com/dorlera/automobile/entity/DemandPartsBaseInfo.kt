/*
 * Holds one part's base details, where Gson's SerializedName maps JSON keys such as oeNumber,
 * quality, assembleNum and partRemark onto differently named properties.
 */
package com.dorlera.automobile.entity

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every property is nullable, so any key may be absent.
 */
data class DemandPartsBaseInfo(
    val oeName: String?,
    @SerializedName("oeNumber")
    val oeCode: String?,
    val manufacturer: String?,
    val brand: String?,
    @SerializedName("quality")
    val qualityName: String?,
    /// 装配数
    @SerializedName("assembleNum")
    val packageNumber: String?,
    /// 配件备注
    @SerializedName("partRemark")
    val comment: String?,
) : Serializable
