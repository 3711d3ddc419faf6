/*
 * Wraps a shop id as a serializable parameter object.
 */
package com.dorlera.automobile.entity

import java.io.Serializable

data class RCUserParam(
    val shopId: String
) : Serializable
