/*
 * Carries the reason and type lists for a return, plus orderGoodsId and maxReturnNum, which
 * default to 0.
 */
package com.dorlera.automobile.entity

import java.io.Serializable

data class ApplyReturnBillInfo(val returnReasons: List<String>,
                               val type: List<String>,
                               val orderGoodsId: Int? = 0,
                               val maxReturnNum: Int? = 0) : Serializable
