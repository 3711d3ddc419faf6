/*
 * Bundles a connect response that Gson reads from the JSON keys imUser, imGroup and historyList;
 * only pushContent is mutable, and it starts empty.
 */
package com.dorlera.automobile.entity

import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.ArrayList

data class RCUserConnectResult(
    @SerializedName("imUser")
    val rcUser: RCUser? = null, //我的
    @SerializedName("imGroup")
    val rcGroupInfo: RCGroupInfo,
    @SerializedName("historyList")
    val historyList: ArrayList<RCHistory>? = null,
    var pushContent: String = ""
) : Serializable
