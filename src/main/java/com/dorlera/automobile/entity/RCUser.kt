/*
 * Holds a chat user's token, name, id and picture, with Gson reading the picture from the JSON key
 * userPic.
 */
package com.dorlera.automobile.entity

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class RCUser(
    val rcToken: String,
    val userName: String,
    val rcUserId: String, //我的融云ID
    @SerializedName("userPic")
    val rcUserPic: String
) : Serializable
