/*
 * Holds the fields of one return request. Every field is mutable and nullable: the id and count
 * default to 0 and the texts to null.
 */
package com.dorlera.automobile.entity

import java.io.Serializable

data class ApplyReturnBillEntryParam(var orderGoodsId: Int? = 0,
                                     var returnNum: Int? = 0,
                                     var returnDesc: String? = null,
                                     var cardUrl: String? = null,
                                     var returnReason: String? = null,
                                     var billType: String? = null) : Serializable
