/*
 * Wraps a list of GarageCarBO entries into one Serializable value.
 */
package com.dorlera.automobile.entity

import java.io.Serializable

data class GarageParam(val carList: List<GarageCarBO>) : Serializable
