/*
 * Serializable request payload that names, by id, the single address to delete.
 */
package com.dorlera.automobile.entity

import java.io.Serializable

data class DeleteAddressParams(val addressId: Int) : Serializable
