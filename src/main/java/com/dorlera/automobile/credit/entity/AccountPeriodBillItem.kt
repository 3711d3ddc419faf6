package com.dorlera.automobile.credit.entity

import com.dorlera.automobile.entity.BaseBean

/**
 * Description: 挂账对象 item 数据
 */
data class AccountPeriodBillItem(
    val outOrderSn: String?,
    val itemAmount: String?,
    val addTime: String?
) : BaseBean()
