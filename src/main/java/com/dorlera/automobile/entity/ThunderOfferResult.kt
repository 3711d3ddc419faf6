/*
 * The top-level quote result, which splits parts into those with quotes and those without.
 */
package com.dorlera.automobile.entity

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Each count is its own JSON field and is not derived from its list, which may be null.
 */
data class ThunderOfferResult(
        // 有报价零件列表
        @SerializedName("offerFlash")
        val hasOfferList: List<ThunderOfferParts>? = null,
        // 有报价配件数量
        @SerializedName("offerFlashCount")
        val hasOfferCount: Int,
        // 无报价零件列表
        @SerializedName("noOeNum")
        val notOfferList: List<ThunderNotOfferParts>? = null,
        // 无报价配件数量
        @SerializedName("noOeNumCount")
        val notOfferCount: Int
) : Serializable
