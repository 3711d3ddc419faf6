/*
 * Immutable Serializable record of a name, a search keyword and two boolean flags.
 */
package com.dorlera.automobile.entity

import java.io.Serializable

data class SearchDivide(
        val name: String,
        val searchKeyword: String,
        val isSupplierSet: Boolean,
        val hasMore: Boolean
) : Serializable
