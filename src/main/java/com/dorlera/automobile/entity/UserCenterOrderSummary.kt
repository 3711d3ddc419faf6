/*
 * Holds the user center's order counts as parsed by Gson, and is Serializable.
 */
package com.dorlera.automobile.entity

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * The JSON keys waitReceiveNum, offerDemandNum and finishDemandNum fill waitSignNum and the two
 * dot fields, which hold Int counts rather than flags.
 */
data class UserCenterOrderSummary(
    val waitConfirmNum: Int,
    val waitPayNum: Int,
    @SerializedName(value = "waitReceiveNum")
    val waitSignNum: Int,
    @SerializedName(value = "offerDemandNum")
    val showHasOfferDot: Int,
    @SerializedName(value = "finishDemandNum")
    val showStopOfferDot: Int
) : Serializable
