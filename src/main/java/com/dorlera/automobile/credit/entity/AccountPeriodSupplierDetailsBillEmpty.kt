package com.dorlera.automobile.credit.entity

import com.dorlera.automobile.entity.BaseBean

/**
 * 功能描述：没有账单时候的空布局
 */
data class AccountPeriodSupplierDetailsBillEmpty(
    var emptyStr :String = "暂无账单"
) :BaseBean()
