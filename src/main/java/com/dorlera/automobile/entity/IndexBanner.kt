/*
 * Banner data; all six properties are non-null and must be passed.
 */
package com.dorlera.automobile.entity

data class IndexBanner(
    val id: String,
    val pcImgUrl: String,
    val imgUrl: String,
    val name: String,
    val webUrl: String,
    val bgStyle: String,
)
