/*
 * Pairs a brand with an OE number, read from the oeNumber key.
 */
package com.dorlera.automobile.entity

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class DemandPartsBrandMatchInfo(
    val brand: String?,
    @SerializedName("oeNumber")
    val oeCode: String?
) : Serializable
