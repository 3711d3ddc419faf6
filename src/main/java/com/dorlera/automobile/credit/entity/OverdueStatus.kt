/*
 * Server overdue flag of a bill: 0 normal, 1 overdue.
 */
package com.dorlera.automobile.credit.entity

/**
 * 账单逾期状态
 */
enum class OverdueStatus(val status: Int) {
    NORMAL(0),
    OVERDUE(1)
}
