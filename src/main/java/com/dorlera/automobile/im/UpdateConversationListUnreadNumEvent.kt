/*
 * Carries a single group id string as an event value.
 */
package com.dorlera.automobile.im

class UpdateConversationListUnreadNumEvent(
    val groupId: String
)
