/*
 * Carries one chat message record: sender and target ids and names, text content, an attached
 * resource's URL, name, size and type, plus integer state codes.
 */
package com.dorlera.automobile.entity

data class RCSentResult(
    val id: Int,
    val isDeleted: String,
    val gmtCreate: Long,
    val creator: String,
    val gmtModified: String,
    val modifier: String,
    val userId: String,
    val userName: String,
    val targetId: String,
    val targetName: String,
    val chatContent: String,
    val messageType: String,
    val rcImSessionId: Int,
    val rcUrl: String,
    val rcName: String,
    val rcSize: String,
    val rcType: String,
    val messageState: Int,
    val currentDate: String,
    val readStatus: Int
)
