/*
 * Garage car entry; every field except id may be null.
 */
package com.dorlera.automobile.entity

import java.io.Serializable

data class GarageCarBO(
        val id: Int,
        val logo: String?,
        val carName: String?,
        val brand: String?) : Serializable
