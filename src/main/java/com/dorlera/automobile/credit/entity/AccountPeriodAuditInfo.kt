/*
 * Audit document images; each var defaults to null, so an empty instance can be filled later.
 */
package com.dorlera.automobile.credit.entity

import com.dorlera.automobile.entity.BaseBean

data class AccountPeriodAuditInfo(
    var businessLicenceImg: String? = null,
    var accountLicenceImg: String? = null,
    var idCardFaceImg: String? = null,
    var idCardBackImg: String? = null
):BaseBean()
