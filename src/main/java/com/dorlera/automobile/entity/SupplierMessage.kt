/*
 * Wraps the text of a supplier's latest released message, which is nested inside Supplier.
 */
package com.dorlera.automobile.entity

data class SupplierMessage(
        var messageContent: String
)
