/*
 * Selectable filter entry; firstLetter falls back to "#" unless given.
 */
package com.dorlera.automobile.entity

data class Filter(val id: Int, val name: String,
                  val filterType: FilterType,
                  var isSelected: Boolean,
                  var firstLetter: String = "#")
