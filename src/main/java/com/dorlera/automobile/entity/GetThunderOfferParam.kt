/*
 * Gson maps fields to keys oeInfos, adapterCar and jdcarId; jdCarId defaults to null.
 */
package com.dorlera.automobile.entity

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class GetThunderOfferParam(
    @SerializedName("oeInfos")
    val partsList: List<GetThunderParts>,
    @SerializedName("adapterCar")
    val carId: Int,
    @SerializedName("jdcarId")
    val jdCarId: String? = null
) : Serializable
