/*
 * Describes one attribute filter group. Gson maps the JSON key "list" to attrFilterParamList, and
 * the mutable isSelected and choiceItemList default to false and null.
 */
package com.dorlera.automobile.entity

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class AttrFilter(val id: Int,
                      val name: String,
                      @SerializedName("list") var attrFilterParamList: List<AttrFilterParam>? = null,
                      var isSelected: Boolean = false,
                      var choiceItemList: List<ChoiceItem>? = null) : Serializable
