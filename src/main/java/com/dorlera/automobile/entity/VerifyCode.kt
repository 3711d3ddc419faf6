/*
 * Groups a phone number, a verification code and an order serial number into one Serializable
 * value.
 */
package com.dorlera.automobile.entity

import java.io.Serializable

data class VerifyCode(
    val phoneNum: String,
    val verifyCode: String,
    val orderSn: String
) : Serializable
