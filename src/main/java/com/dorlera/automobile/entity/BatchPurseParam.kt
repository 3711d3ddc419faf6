/*
 * Wraps a list of BatchPurseSellerParam, which Gson reads and writes under the JSON key
 * "listparam".
 */
package com.dorlera.automobile.entity

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class BatchPurseParam(@SerializedName("listparam") val params: List<BatchPurseSellerParam>)
    : Serializable
