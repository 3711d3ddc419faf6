/*
 * Holds one enquiry id, nullable and mutable, defaulting to zero.
 */
package com.dorlera.automobile.entity

import java.io.Serializable

data class EnquiryPrice(
        var id: Int? = 0
) : Serializable
