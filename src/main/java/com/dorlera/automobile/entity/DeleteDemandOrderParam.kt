/*
 * Serializable request payload that names, by id, the single demand order to delete.
 */
package com.dorlera.automobile.entity

import java.io.Serializable

data class DeleteDemandOrderParam(val demandId: Int) : Serializable
