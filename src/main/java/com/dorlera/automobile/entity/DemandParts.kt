/*
 * Describes one requested part, which Gson maps from spuId, goodsName, oeNum, jdpartId and
 * goodsNumber, plus an edit state kept only in memory.
 */
package com.dorlera.automobile.entity

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Every property has a default, so it can be built with no arguments; editValue is a transient
 * field, so Java serialization and Gson's default setup leave it out.
 */
data class DemandParts(
    /** 配件Id */
    @SerializedName("spuId")
    var partsId: Int = 0,
    /** 配件名称 */
    @SerializedName("goodsName")
    var name: String? = null,
    /** OE码 */
    @SerializedName("oeNum")
    var oeCode: String? = null,
    @SerializedName("jdpartId")
    var jdPartId: String? = null,
    /** 配件数量 */
    @SerializedName("goodsNumber")
    var number: Int = 0,
    @Transient
    var editValue: DemandPartsEditValue = DemandPartsEditValue.NONE
) : Serializable
