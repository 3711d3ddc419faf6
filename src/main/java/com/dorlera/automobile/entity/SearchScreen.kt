/*
 * Mutable Serializable filter group that holds a list of SearchScreenItem options; Gson fills
 * isMoreChoice from the JSON key isCheckBox.
 */
package com.dorlera.automobile.entity

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class SearchScreen(
        var filterFlag: String?,           // 父id
        var filterName: String?,          // 父name
        var filterSubList: MutableList<SearchScreenItem>,
        @SerializedName("isCheckBox")
        var isMoreChoice: Boolean         // 是否多选
) : Serializable
