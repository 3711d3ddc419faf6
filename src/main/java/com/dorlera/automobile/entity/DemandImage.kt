/*
 * Wraps the URL of one demand image, which Gson reads from the key fileUrl.
 */
package com.dorlera.automobile.entity

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class DemandImage(

    @SerializedName("fileUrl")
    val imageUrl: String

) : Serializable
