/*
 * Holds a list of Product entries in goodsList plus an Int total, and both properties can be
 * reassigned.
 */
package com.dorlera.automobile.rest.model

import com.dorlera.automobile.entity.Product

data class PursedProductResult(var goodsList: List<Product>, var total: Int)
