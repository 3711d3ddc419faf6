/*
 * Holds an address and title pair as an immutable Serializable value.
 */
package com.dorlera.automobile.entity

import java.io.Serializable

data class BillHeader(val address:String, val title:String):Serializable
