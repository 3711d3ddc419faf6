/*
 * Each invoice status carries a code from 0 to 4 and a display label.
 */
package com.dorlera.automobile.entity

/**
 * 发票列表状态
 */
enum class InvoiceStatus(val invoiceStatus: Int, val invoiceStatusName: String) {
    ALL(0, "全部"),
    HAS_NOT(1, "待开票"),
    ONGOING(2, "开票中"),
    HAD(3, "已开票"),
    REJECT(4, "已驳回")
}
