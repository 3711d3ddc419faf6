/*
 * Holds one order's invoice details as parsed by Gson, where @SerializedName maps JSON keys onto
 * differently named properties; being Serializable, it can be passed around as one whole object.
 */
package com.dorlera.automobile.entity

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Every property except sellerId is nullable, and electricInvoiceUrlList may hold several links or
 * be null.
 */
data class OrderInvoiceDetail(

        var orderSn: String?,

        var invoiceSn: String?,

        @SerializedName("invType")
        var invoiceTypeValue: String?,

        @SerializedName("invTypeValue")
        var invoiceType: Int?,

        var invoiceTitle: String?,

        @SerializedName("taxNumber")
        var invoiceCode: String?,

        var invoiceNo: String?,

        var invoiceTime: String?,

        var sellerId: Int,

        @SerializedName("invoiceTheway")
        var invoiceShippingWay: String?,

        @SerializedName("logisticsCompany")
        var invoiceShippingCompany: String?,

        @SerializedName("logisticsNo")
        var invoiceShippingCode: String?,

        @SerializedName("logisticsTime")
        var invoiceShippingTime: String?,

        var electricInvoiceUrlList: List<String>?

) : Serializable
