/*
 * Holds one coupon as parsed by Gson, with several JSON keys renamed through SerializedName, and
 * lets a copy be changed, such as its checked state, without touching the original.
 */
package com.dorlera.automobile.entity

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 优惠劵
 */
data class OrderCoupon(
    @SerializedName("itemId")
    var couponId: Int,
    @SerializedName("ruleName")
    var couponName: String? = "",
    var faceValue: String = "0",
    @SerializedName("amountLimit")
    var limitValue: String? = "0",
    var startTime: Long,
    var endTime: Long,
    var sellerId: Int,
    var sellerName: String? = "",
    var selectable: Boolean = false,  // 优惠券是否可用
    @SerializedName("useTypeName")
    var typeName: String?,
    @SerializedName("selected")
    var isChecked: Boolean = false,  // 是否选中
    var disabledReason: String? = null  // 不可用原因
): Serializable, Cloneable {

    /**
     * Object.clone gives a field-by-field copy; since every field is a primitive or String,
     * setting a var on the copy leaves the source unchanged.
     */
    public override fun clone(): OrderCoupon {
        return super.clone() as OrderCoupon
    }
}
