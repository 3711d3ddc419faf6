/*
 * Immutable holder for one tip string, with data-class equality and copy.
 */
package com.dorlera.automobile.entity

data class RecommendHeader(
        val tip: String
)
