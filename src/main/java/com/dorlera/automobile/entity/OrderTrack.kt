package com.dorlera.automobile.entity

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * time is read from the "operationTime" JSON key. content keeps its own name as the key.
 */
data class OrderTrack(

        var content: String,

        @SerializedName("operationTime")
        var time: String

) : Serializable
