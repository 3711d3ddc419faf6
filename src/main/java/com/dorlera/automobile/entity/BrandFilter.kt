/*
 * Brand option whose mutable isSelected flag starts false and tracks selection.
 */
package com.dorlera.automobile.entity

import java.io.Serializable

data class BrandFilter(val id:Int, val name: String, var isSelected:Boolean = false):Serializable
