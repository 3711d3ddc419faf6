package com.dorlera.automobile.credit.entity

import com.dorlera.automobile.commonbusiness.model.BaseBean

/**
 * 功能描述：没有账单时候的空布局
 */
data class AccountPeriodSupplierDetailsBillEmpty(
    var emptyStr :String = "暂无账单"
) :BaseBean()
