/*
 * Wraps a list of applications; applyBO is mutable and may be null rather than empty.
 */
package com.dorlera.automobile.credit.entity

import com.dorlera.automobile.entity.BaseBean

data class AccountPeriodApplyListInfo(
    var applyBO: List<AccountPeriodApplyItemInfo>?
):BaseBean()
