package com.dorlera.automobile.credit.entity

import com.google.gson.annotations.SerializedName
import com.dorlera.automobile.entity.BaseBean

/**
 * Description: 挂账对象 data class
 */
data class AccountPeriodBill(
    var payDeadlineStr: String? = null,
    var overdueDays: String? = null,
    var year: String? = null,
    var billName: String? = null,
    var startTimeStr: String? = null,
    var endTimeStr: String? = null,
    var billAmount: String? = null,
    var repaymentAmount: String? = null,
    var sellerName: String? = null,
    var outOrderSn: String? = null,
    var payIdStr: String? = null,
    @SerializedName("repaymentTimeStr")
    var repaymentTime: String? = null,
    var overdueStatus: Int = 0,
    var repaymentStatus: Int = 0,
    var waitpayAmount: String? = null,
    var sellerId: Int = 0,
    var id: Int = 0,
    var billId: Int = 0,
    val accountRecordedTimeStr: String?,
    @SerializedName("billStatus") var status: Int = 0
) : BaseBean()
