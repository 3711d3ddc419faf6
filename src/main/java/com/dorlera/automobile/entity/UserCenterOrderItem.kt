/*
 * Holds one user-center order shortcut with an icon resource, its badge state and a click
 * callback.
 */
package com.dorlera.automobile.entity

data class UserCenterOrderItem(
        val title: String,
        val resId: Int,
        val showBadge: Boolean,
        val badgeCount: Int,
        val action: () -> Unit
)
