/*
 * Top-level category parsed from JSON; Gson maps firstCatId and firstCatName to categoryId and
 * title.
 */
package com.dorlera.automobile.entity

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class EPCCategory(
        @SerializedName("firstCatId") val categoryId: String,
        @SerializedName("firstCatName") val title: String
) : Serializable
