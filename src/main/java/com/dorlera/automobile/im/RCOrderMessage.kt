package com.dorlera.automobile.im

import io.rong.imlib.model.MessageContent

/**
 * The custom order message. content is the order JSON (carTypeName, createTimeStr, messageType
 * 5 = quotation / 8 = order, demandBillId, orderId); extra is JSON with groupId and sellerId.
 */
class RCOrderMessage(
    var content: String = "",
    var extra: String = ""
) : MessageContent()
