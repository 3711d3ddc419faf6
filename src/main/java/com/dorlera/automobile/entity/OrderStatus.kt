/*
 * Codes 0 to 4: ALL uses 0, beside four pending states.
 */
package com.dorlera.automobile.entity

/**
 * 订单列表状态
 */
enum class OrderStatus(val orderStatus: Int, val orderStatusName: String) {
    ALL(0, "全部"),
    DQR(1, "待确认"),
    DFK(2, "待付款"),
    DFH(3, "待发货"),
    DQS(4, "待签收")
}
