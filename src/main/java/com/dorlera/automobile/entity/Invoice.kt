package com.dorlera.automobile.entity

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * 发票实体类
 */
data class Invoice(
        @SerializedName("id")
        var invoiceId: Int = 0,                               //发票id
        var sellerId: String = "0",                         //顾问id
        var customerId: Int? = 0,                           //客户id
        var shopId: Int? = 0,                               //商户id

        @SerializedName("businessName")
        var invoiceTitle: String? = "",                     //发票抬头

        @SerializedName("taxNumber")
        var invoiceCode: String? = "",                      //纳税人识别号

        @SerializedName("address")
        var registerAddress: String? = "",                  //注册地址

        @SerializedName("contactsMobile")
        var registerPhone: String? = "",                    //注册电话

        @SerializedName("openingBank")
        var bankName: String? = "",                         //开户行

        @SerializedName("companyBankAccount")
        var bankAccount: String? = "",                   //开户行账号

        @SerializedName("consigneePhone")
        var deliveryPhoneNum: String? = "",                 //电子发票接收手机

        var isDefault: Boolean = false,                     //是否默认

        var operateType: Int? = 0,                          //操作类型

        var invoiceType: Int = InvoiceType.ORDINARY.invoiceType,                     //发票类型

        var status: Int = 0,                                             //状态

        @SerializedName("reserve")
        var refuseReason: String? = ""                       //拒绝原因
): Serializable
