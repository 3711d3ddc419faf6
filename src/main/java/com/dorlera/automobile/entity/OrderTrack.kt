/*
 * Models one order tracking record with its text and operation time, plus an optional day
 * grouping.
 */
package com.dorlera.automobile.entity

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class OrderTrack(

        var content: String,

        @SerializedName("operationTime")
        var time: String

) : Serializable {

    /** 按天分组的轨迹：日期和当天的记录 */
    @JvmField
    var day: String? = null

    @JvmField
    var dayTraceList: List<OrderTrackItem>? = null

    /**
     * Each entry in a day group carries its own nullable time and status.
     */
    class OrderTrackItem : Serializable {
        @JvmField
        var time: String? = null

        @JvmField
        var status: String? = null
    }
}
