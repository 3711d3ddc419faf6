/*
 * Pairs each enquiry status with a numeric code and a label; ALL uses 0 and the other six run 1 to
 * 6 in list order.
 */
package com.dorlera.automobile.entity

/**
 * 询价单状态
 */
enum class DemandOrderStatus(val status: Int, val statusName: String) {
    ALL(0, "全部"),
    DRAFT(1, "草稿"),
    HAS_NOT_OFFER(2, "报价中"),
    HAS_OFFER(3, "已报价"),
    STOP_OFFER(4, "已截止"),
    DONE(5, "已完成"),
    INVALID(6, "已失效")
}
