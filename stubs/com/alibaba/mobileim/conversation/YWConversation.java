// Stand-in for Alibaba OpenIM (com.alibaba.mobileim, YW SDK, not served): no IM server here.
// A conversation.
package com.alibaba.mobileim.conversation;

public class YWConversation {
}
