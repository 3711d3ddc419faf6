/*
 * Gson-mapped part code and name; oeCode reads and writes the JSON key "oeNum".
 */
package com.dorlera.automobile.entity

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class GetThunderParts(
    @SerializedName("oeNum")
    var oeCode: String? = null,
    var oeName: String? = null
) : Serializable
