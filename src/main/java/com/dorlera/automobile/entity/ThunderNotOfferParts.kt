package com.dorlera.automobile.entity

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 无报价零件
 **/
data class ThunderNotOfferParts(
        // 零件代码
        @SerializedName("oeNum")
        var oeCode: String? = null,
        // 零件名称
        var oeName: String? = null
) : Serializable
