/*
 * Gson reads the logo link from JSON key "brandLogoApp" into logoUrl.
 */
package com.dorlera.automobile.entity

import com.google.gson.annotations.SerializedName

data class PopularBrand(
    var id: Int,
    var brandName: String,
    @SerializedName("brandLogoApp")
    var logoUrl: String,
)
