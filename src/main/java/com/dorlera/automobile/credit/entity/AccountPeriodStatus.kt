package com.dorlera.automobile.credit.entity

/**
 * 账期状态
 */
enum class AccountPeriodStatus(val accountPeriodStatus: Int) {
    /** 审核中 */
    IN_REVIEW(1),

    /** 审核失败 */
    REVIEW_FAILED(2),

    /** 账单逾期 */
    OVERDUE(3),

    /** 已还清 */
    COMPLETED(4),

    /** 无账单 */
    NOBILL(5)
}
