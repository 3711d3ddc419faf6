package com.dorlera.automobile.entity

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 再次申请发票参数实体类
 */
data class InvoiceReApplyParam(
    @SerializedName("invoiceAppIdList")
    var orderIdList: List<Int>
) : Serializable
