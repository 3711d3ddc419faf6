/*
 * Part entry parsed from JSON under keys jdpartId, oeName and oeNumber; only checkStatus stays
 * mutable after construction.
 */
package com.dorlera.automobile.entity

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class EPCParts(
        @SerializedName("jdpartId") val jdPartId: String,
        val picNum: String,
        @SerializedName("oeName") val name: String,
        @SerializedName("oeNumber") val oeCode: String,
        var checkStatus: CheckStatus
) : Serializable
