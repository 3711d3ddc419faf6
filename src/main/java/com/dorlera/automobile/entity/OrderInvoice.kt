/*
 * Describes one order's invoice for Gson and Java serialization; several Kotlin field names differ
 * from their JSON keys.
 */
package com.dorlera.automobile.entity

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The type names are crossed: invoiceType reads the JSON key invTypeValue, while invoiceTypeValue
 * reads invType. No field has a default, so every constructor argument is required.
 */
data class OrderInvoice(
        var orderId: Int,
        var orderPrice: String,
        @SerializedName("addTime")
        var dateTime: String?,
        var sellerNick: String?,
        var electricInvoiceUrl: String?,
        @SerializedName("goods")
        var goodsList: List<InvoiceGoods>?,
        @SerializedName("invTypeValue")
        var invoiceType: Int?,
        var showInvoiceApplyDesc: String?,
        @SerializedName("invType")
        var invoiceTypeValue: String?,
        @SerializedName("groups")
        var groupList: List<OrderProductGroup>?,
        @SerializedName("invStatus")
        var invoiceStatus: Int,
        var showInvoiceApplyButton: Boolean,
        var isChecked: Boolean,
        var invoiceSn: String?,
        var invoiceId: Int
) : Serializable
