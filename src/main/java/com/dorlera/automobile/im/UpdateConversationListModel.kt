/*
 * Pairs message content and an unread flag, both fixed at construction, with display fields that
 * are null or 0 until a caller sets them.
 */
package com.dorlera.automobile.im

import io.rong.imlib.model.MessageContent

class UpdateConversationListModel(
    val content: MessageContent,
    val isUnread: Boolean
) {
    var title: String? = null

    var subtitle: String? = null

    var timestamp: Long = 0L

    var avatarUrl: String? = null

    var targetId: String? = null
}
