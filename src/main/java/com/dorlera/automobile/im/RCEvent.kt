package com.dorlera.automobile.im

import io.rong.imkit.RongIM
import io.rong.imlib.RongIMClient
import org.greenrobot.eventbus.EventBus

/**
 * Turns received Rong messages into EventBus events, so the conversation list can update the
 * message's group row.
 */
class RCEvent {
    companion object {
        fun register() {
            RongIM.setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener { message, _ ->
                val content = message.content
                if (content != null) {
                    // A received message is unread until its conversation is opened.
                    EventBus.getDefault().post(
                        UpdateConversationListEvent(UpdateConversationListModel(content, true))
                    )
                }
                // false lets the kit go on with its own handling (storing, notifying).
                false
            })
        }
    }
}
