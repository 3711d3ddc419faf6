/*
 * Holds one search hit, read from the keys partId, oeNumber and catPartName. partsId defaults to 0
 * when omitted in Kotlin.
 */
package com.dorlera.automobile.entity

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class DemandPartsSearchResultItem(
    @SerializedName("partId")
    val partsId: Int = 0,
    @SerializedName("oeNumber")
    val oeCode: String?,
    @SerializedName("catPartName")
    val partsName: String?,
) : Serializable
