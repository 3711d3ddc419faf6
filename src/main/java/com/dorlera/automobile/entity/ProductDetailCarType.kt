/*
 * Car type record whose carTypeId Gson fills from the JSON key "id", defaulting to 0.
 */
package com.dorlera.automobile.entity

import com.google.gson.annotations.SerializedName

data class ProductDetailCarType(
    @SerializedName("id")
    var carTypeId :Int = 0,
    val carNameNew: String,
    val carName: String,
    val brandName: String)
