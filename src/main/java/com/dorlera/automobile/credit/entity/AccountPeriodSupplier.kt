package com.dorlera.automobile.credit.entity

import com.google.gson.annotations.SerializedName
import com.dorlera.automobile.entity.BaseBean

/**
 * 功能描述：账期供应商列表实体
 */
data class AccountPeriodSupplier(
    var sellerId: Int, //供应商id或者是集团ID
    var sellerName: String?,//供应商名称
    var billStatus: Int,//审核状态
    var availableAmount: String?,//可用账期
    var billName: String?,//集团名称
    @SerializedName("billAmount")
    var toBeReturnAmount: String?, //待还款金额
    var billList: List<AccountPeriodBill>,  //账单列表
    var totalAmount: String?, //总额度
    var available: Boolean, //true 表示可申请   false 表示不可申请
    var cannotApplyReason: String, //不可申请原因
    var sellerPhoneNo: String, //供应商电话号码
    var sellerMainBusi: String, //供应商主营业务
    var isSelected: Boolean = false,
    var applyAmount: String = "",//申请金额
    var accPeriodId: Int,
    var billId: Int,
    var applyFailReason: String,//审核失败原因
    var unsettledAmount: String, //未结算金额
    var accountRecordedTimeStr: String,
    var num: Int? = 0,
    var repaymentAmount: String,
    var phoneNumber: String
) : BaseBean()
