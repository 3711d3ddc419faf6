/*
 * One shop's account-period application: shop and seller ids, nullable names, the applied amount
 * as a string, and document image fields.
 */
package com.dorlera.automobile.credit.entity

import com.dorlera.automobile.entity.BaseBean

data class AccountPeriodApplyItemInfo(
    val shopId: Int,
    val shopName: String?,
    val sellerId: Int,
    val sellerName: String?,
    val applyAmount: String?, //申请额度
    val shopMobilePhone: String?,
    val businessLicenceImg: String?,
    val accountLicenceImg: String?,
    val idCardFaceImg: String?, //身份证
    val idCardBackImg: String? //身份证
):BaseBean()
