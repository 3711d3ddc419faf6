/*
 * Pairs a seller id with a list of recIds. Both are immutable and required.
 */
package com.dorlera.automobile.entity

import java.io.Serializable

data class BatchPurseResultCartItem(val sellerId: Int, val recIds: List<Int>) : Serializable
