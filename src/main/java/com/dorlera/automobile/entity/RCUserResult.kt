/*
 * Gson maps the JSON key rcImUserVo to rcUser, which defaults to null.
 */
package com.dorlera.automobile.entity

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class RCUserResult(
        @SerializedName("rcImUserVo")
        val rcUser: RCUser? = null
) : Serializable
