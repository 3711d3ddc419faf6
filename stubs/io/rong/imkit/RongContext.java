// Stand-in for RongCloud IM (io.rong imkit/imlib, not served): no server connection here.
// Holds the listeners the conversation screen asks about taps.
package io.rong.imkit;

public class RongContext {

    private static final RongContext INSTANCE = new RongContext();
    RongIM.ConversationBehaviorListener conversationBehaviorListener;
    RongIM.ConversationClickListener conversationClickListener;

    public static RongContext getInstance() {
        return INSTANCE;
    }

    public RongIM.ConversationBehaviorListener getConversationBehaviorListener() {
        return conversationBehaviorListener;
    }

    public RongIM.ConversationClickListener getConversationClickListener() {
        return conversationClickListener;
    }
}
