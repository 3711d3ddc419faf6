/*
 * Holds one UpdateConversationListModel as a single event object.
 */
package com.dorlera.automobile.im

class UpdateConversationListEvent(val model: UpdateConversationListModel)
