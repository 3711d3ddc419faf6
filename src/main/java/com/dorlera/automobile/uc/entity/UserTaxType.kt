package com.dorlera.automobile.uc.entity

/**
 * 纳税人类型
 */
enum class UserTaxType(val taxType: Int, val taxTypeName: String) {
    /** 一般纳税人 */
    NORMAL(1, "一般纳税人"),

    /** 小规模纳税人 */
    SMALL(2, "小规模纳税人")
}
