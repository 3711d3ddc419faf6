/*
 * Describes a car brand, series and list of model names. Every property defaults to null, so
 * Kotlin callers may omit any of them.
 */
package com.dorlera.automobile.entity

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class DemandPartsCarMatchInfo(
    @SerializedName("brand")
    val carBrand: String? = null,
    @SerializedName("series")
    val carSeries: String? = null,
    @SerializedName("carModels")
    val carModelList: List<String>? = null,
) : Serializable
