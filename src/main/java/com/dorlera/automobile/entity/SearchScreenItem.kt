/*
 * One Serializable option; isSelected defaults to false and, being var, can change in place.
 */
package com.dorlera.automobile.entity

import java.io.Serializable

data class SearchScreenItem(
        var subID: Int?,          // 子id
        var subString: String?,             // 子name
        var isSelected: Boolean = false     // 是否被选中，默认false
) : Serializable
