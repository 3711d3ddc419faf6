/*
 * Holds one tracking event of a demand order, with its content text and its operation time as a
 * Long.
 */
package com.dorlera.automobile.entity

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class DemandOrderTrack(
    /** 事件内容 */
    @SerializedName("operateContent")
    val title: String,
    @SerializedName("operateTime")
    val time: Long
) : Serializable
