/*
 * Maps each invoice option to an integer code and display label.
 */
package com.dorlera.automobile.entity

/**
 * 发票类型枚举类
 */
enum class InvoiceType(
    val invoiceType: Int,
    val invoiceTypeName: String
) {
    /**
     * Codes don't follow declaration order, so use invoiceType, not ordinal.
     */
    NONE(3, "不开票"),
    ORDINARY(1, "增值税普通发票"),
    SPECIAL(2, "增值税专用发票")
}
