// Stand-in for RongCloud IM (io.rong imkit/imlib, not served): no server connection here.
// A voice message.
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class VoiceMessage extends MessageContent {
}
