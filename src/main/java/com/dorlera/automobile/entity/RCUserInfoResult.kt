/*
 * Holds a company's name and picture, with the picture read from the JSON key userPic.
 */
package com.dorlera.automobile.entity

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class RCUserInfoResult(
    val companyName: String,
    @SerializedName("userPic")
    val companyPic: String
) : Serializable
