/*
 * Holds invoice counts grouped by state, mapped from short JSON keys through @SerializedName.
 */
package com.dorlera.automobile.entity

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * All five counts are non-null Ints, and each is Serializable with the object.
 */
data class OrderInvoiceStatistic(

        @SerializedName("invTotalNum")
        var totalInvoiceNum: Int,

        @SerializedName("invNotDoneNum")
        var notDoneInvoiceNum: Int,

        @SerializedName("invApplyingNum")
        var ongoingInvoiceNum: Int,

        @SerializedName("invDoneNum")
        var doneInvoiceNum: Int,

        @SerializedName("invRejectNum")
        var rejectInvoiceNum: Int

) : Serializable
