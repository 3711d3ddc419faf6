/*
 * Serializable parameter object that carries one integer, demandId.
 */
package com.dorlera.automobile.entity

import java.io.Serializable

data class StopDemandOrderParam(
    val demandId: Int
) : Serializable
