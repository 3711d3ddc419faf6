package com.dorlera.automobile.credit.entity

/**
 * 功能描述：标记账单列表这边下面的类型
 */
enum class BillListType(val type : String){

    /** 历史账单 */
     HISTORYBILL("历史账单"),

    /** 还款记录 */
    REPAYMENTRECORD("还款记录"),

}
