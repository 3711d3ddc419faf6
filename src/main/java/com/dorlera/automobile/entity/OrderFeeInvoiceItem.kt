package com.dorlera.automobile.entity

import java.io.Serializable

/**
 * 发票
 */
data class OrderFeeInvoiceItem(
    // 发票类型
    var invoiceType: Int,
    var invoiceName: String,
    var isDefault: Boolean,
    var isOptional: Boolean
) : Serializable
