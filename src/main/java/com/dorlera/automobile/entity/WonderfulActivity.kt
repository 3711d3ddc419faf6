/*
 * Immutable value holder for one promoted activity's display and link fields.
 */
package com.dorlera.automobile.entity

data class WonderfulActivity(val id: String, val imgUrl: String, val name: String, val webUrl: String, val modelName: String, val modelDesc: String)
