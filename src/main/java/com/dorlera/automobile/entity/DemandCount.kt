/*
 * Carries the number of demands in each of five statuses, which Gson maps from short JSON keys
 * onto descriptive property names.
 */
package com.dorlera.automobile.entity

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Each property's KDoc gives its status label, and its SerializedName gives the JSON key it reads.
 */
data class DemandCount(
    /** 已报价 */
    @SerializedName("ybjnum")
    val hasOfferCount: Int,
    /** 暂停报价 */
    @SerializedName("yzznum")
    val stopOfferCount: Int,
    /** 草稿 */
    @SerializedName("cgnum")
    val draftCount: Int,
    /** 待报价 */
    @SerializedName("dbjnum")
    val hasNotOfferCount: Int,
    /** 失效 */
    @SerializedName("ysxnum")
    val invalidCount: Int
) : Serializable
