/*
 * Application steps as numbers: ONE is 1, TWO is 2.
 */
package com.dorlera.automobile.credit.entity

/**
 * 账期申请的步骤页
 */
enum class AccountPeriodApplyPage(val page: Int) {
    ONE(1),
    TWO(2)
}
