/*
 * Tab entry with fixed id, type, name and count; only isSelect changes.
 */
package com.dorlera.automobile.entity

import java.io.Serializable

data class CartTabBO(val id : Int, val type : Int, val name : String, val number:Int, var isSelect : Boolean):Serializable
