/*
 * Describes one part by name and OE code, with the suppliers quoting it, filled by Gson from the
 * server's keys.
 */
package com.dorlera.automobile.entity

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * isChecked starts false and, unlike the other fields, can be changed later.
 */
data class PartsOffer(
    @SerializedName("goodsName")
    val name: String,
    @SerializedName("oeNum")
    val oeCode: String,
    val token: String,
    var isChecked: Boolean = false,
    @SerializedName("supplierList")
    val offerSupplierList: List<PartsOfferSupplier>?,

    @SerializedName("jdpartId")
    val jdPartId: String? = null,

) : Serializable
