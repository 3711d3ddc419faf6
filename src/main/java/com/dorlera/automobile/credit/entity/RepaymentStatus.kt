/*
 * Server repayment flag of a bill: 0 unpaid, 1 repaid.
 */
package com.dorlera.automobile.credit.entity

/**
 * 账单还款状态
 */
enum class RepaymentStatus(val status: Int) {
    NOREPAYMENT(0),
    REPAYMENT(1)
}
