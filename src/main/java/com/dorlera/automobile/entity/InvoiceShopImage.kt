/*
 * Serializable image record with size, key, URL and a nullable customer id.
 */
package com.dorlera.automobile.entity

import java.io.Serializable

data class InvoiceShopImage(var customerId: Int?,
						  var imgSize: Int,
						  var imgKey: String,
						  var imgUrl: String) : Serializable
