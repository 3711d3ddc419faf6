/*
 * Groups a part's three detail lists, read from the keys oeBase, oeOriginal and oeBrand. Each list
 * is a nullable var, so it may be absent or replaced later.
 */
package com.dorlera.automobile.entity

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class DemandPartsDetail(
    @SerializedName("oeBase")
    var partsBaseInfoList: List<DemandPartsBaseInfo>? = null,
    @SerializedName("oeOriginal")
    var replacementInfoList: List<DemandPartsReplacementInfo>? = null,
    @SerializedName("oeBrand")
    var brandMatchInfoList: List<DemandPartsBrandMatchInfo>? = null
) : Serializable
