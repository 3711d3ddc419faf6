/*
 * Holds a refund's shipping company and code, either of which may be null.
 */
package com.dorlera.automobile.entity

data class POPRefundShipping(
    var shippingCompany: String?,
    var shippingCode: String?
)
