/*
 * Holds one chat history entry as read-only, Serializable properties with no defaults, so every
 * value must be supplied; gmtCreate is a Long while gmtModified is a String.
 */
package com.dorlera.automobile.entity

import java.io.Serializable

data class RCHistory(
    val id: Int,
    val isDeleted: String,
    val gmtCreate: Long,
    val gmtModified: String,
    val userId: Int,
    val userName: String,
    val targetId: String,
    val targetName: String,
    val chatContent: String,
    val messageType: Int,
    val rcImSessionId: String,
    val rcUrl: String,
    val rcName: String,
    val rcSize: String,
    val rcType: String,
    val rcDuration: Int
) : Serializable
