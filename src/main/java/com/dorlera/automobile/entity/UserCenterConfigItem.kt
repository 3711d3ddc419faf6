/*
 * Holds one user-center entry: a title, an optional image URL or resource id, and an optional
 * action URL.
 */
package com.dorlera.automobile.entity

import java.io.Serializable

data class UserCenterConfigItem(
    val title: String,
    val imageUrl: String? = null,
    val resId: Int? = null,
    val actionUrl: String? = null
) : Serializable
