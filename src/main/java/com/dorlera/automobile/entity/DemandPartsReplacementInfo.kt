/*
 * Holds one entry of DemandPartsDetail's oeOriginal list: an OE number, brand and manufacturer.
 */
package com.dorlera.automobile.entity

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class DemandPartsReplacementInfo(
    @SerializedName("oeNumber")
    val oeCode: String?,
    val brand: String?,
    val manufacturer: String?
) : Serializable
