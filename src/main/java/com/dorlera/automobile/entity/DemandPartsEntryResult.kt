/*
 * Carries four Int values from JSON. The keys epc and carModel map to showEPCEntry and
 * showCarModelEntry.
 */
package com.dorlera.automobile.entity

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class DemandPartsEntryResult(
    @SerializedName("epc")
    val showEPCEntry: Int,
    @SerializedName("carModel")
    val showCarModelEntry: Int,
    val oeInfoIsShow: Int,
    val carModelSelectIsShow: Int
) : Serializable
