/*
 * Second-level category Gson reads from keys partPicId, partPicName and partPicUrl.
 */
package com.dorlera.automobile.entity

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * imageUrl is null when the JSON lacks partPicUrl.
 */
data class EPCSecondCategory(
        @SerializedName("partPicId") val categoryId: String,
        @SerializedName("partPicName") val title: String,
        @SerializedName("partPicUrl") val imageUrl: String? = null
) : Serializable
