/*
 * Holds a payment response for Gson, mapping the JSON keys orderId and merchant to jdOrderId and
 * merchantId.
 */
package com.dorlera.automobile.rest.model

import com.google.gson.annotations.SerializedName

data class JdpayResult(@SerializedName("orderId") val jdOrderId: String, val signData: String, @SerializedName("merchant") val merchantId: String)
