/*
 * Holds one chat group's summary as Serializable, mutable properties with defaults, filled by Gson
 * where three properties read differently named JSON keys; sorting a list puts groups with the
 * latest messageListTime first.
 */
package com.dorlera.automobile.entity

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class RCGroupInfo(
        var sellerId: Int = 0,
        var id: Int = 0,
        var isDeleted: String = "",
        var gmtCreate: String = "",
        var creator: String = "",
        var gmtModified: String = "",
        var modifier: String = "",
        var groupName: String = "",
        var groupDescribe: String = "",
        var groupPic: String = "",
        var groupParentId: Int = 0,
        @SerializedName("unreadNum")
        var unReadNum: Int = 0,
        @SerializedName("messageLastContent")
        var lastMsg: String = "",
        var messageListTime: Long = 0L,
        var messageLeft: Boolean = true,

        /**
         * Message type of lastMsg, read from the "messageType" field.
         */
        @SerializedName("messageType")
        var lastMsgType: Int = 0
) : Serializable, Comparable<RCGroupInfo> {
    /**
     * Orders by messageListTime from newest to oldest: with times 200 and 100, the 200 group
     * compares as -1 and sorts before the 100 group.
     */
    override fun compareTo(other: RCGroupInfo): Int =
            when {
                other.messageListTime < this.messageListTime -> -1
                other.messageListTime == this.messageListTime -> 0
                else -> 1
            }
}
