/*
 * Merchant verification states with codes 0 to 3 and labels.
 */
package com.dorlera.automobile.entity

/**
 * 商户认证状态
 */
enum class VerifyStatus(val verifyStatus: Int, val verifyStatusName: String) {
    HAS_NOT(0, "未认证"),
    ONGOING(1, "认证中"),
    SUCCESS(2, "已认证"),
    FAILED(3, "认证失败")
}
