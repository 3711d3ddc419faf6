/*
 * Selectable item with all fields mutable; unlike its siblings, not Serializable.
 */
package com.dorlera.automobile.entity

data class ChoiceItem(var id:Int, var title:String, var isSelected:Boolean)
