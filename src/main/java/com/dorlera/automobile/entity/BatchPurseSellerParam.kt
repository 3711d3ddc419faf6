/*
 * Groups one seller's id with the goods list sent in a batch request.
 */
package com.dorlera.automobile.entity

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Gson names goodsList "params" in JSON; buyNow is 4 unless given.
 */
data class BatchPurseSellerParam(val sellerId: Int,
                                 @SerializedName("params")
                                 val goodsList: List<ProcurementGood>,
                                 val buyNow: Int = 4) : Serializable
