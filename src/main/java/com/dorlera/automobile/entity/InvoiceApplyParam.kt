/*
 * Wraps order ids; Gson maps orderIdList to the JSON key "orderIds".
 */
package com.dorlera.automobile.entity

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class InvoiceApplyParam(
    @SerializedName("orderIds")
    var orderIdList: List<Int>
) : Serializable
