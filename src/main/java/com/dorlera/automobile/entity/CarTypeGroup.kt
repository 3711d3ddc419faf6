/*
 * Named group whose selection flag the caller must always supply explicitly.
 */
package com.dorlera.automobile.entity

import java.io.Serializable

data class CarTypeGroup(val name:String, var isSelected:Boolean):Serializable
