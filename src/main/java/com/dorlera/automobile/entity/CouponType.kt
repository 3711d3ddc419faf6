/*
 * Coupon states, each pairing a numeric code from 0 to 3 with its Chinese display name.
 */
package com.dorlera.automobile.entity

enum class CouponType(val couponType: Int, val couponTypeName: String) {
    /** 未使用 */
    UNUSED(0, "未使用"),

    /** 已使用 */
    USED(1, "已使用"),

    /** 已过期 */
    EXPIRE(2, "已过期"),

    /** 未激活 */
    NOT_ACTIVATE(3, "未激活");
}
