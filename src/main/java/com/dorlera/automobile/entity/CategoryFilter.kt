/*
 * Category option shaped like BrandFilter; isSelected is mutable and defaults to false.
 */
package com.dorlera.automobile.entity

import java.io.Serializable

data class CategoryFilter(val id:Int, val name: String, var isSelected:Boolean = false):Serializable
