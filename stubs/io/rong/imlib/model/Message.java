// Stand-in for RongCloud IM (io.rong imkit/imlib, not served): no server connection here.
// A message with its direction and content.
package io.rong.imlib.model;

public class Message {

    public enum MessageDirection {
        SEND, RECEIVE
    }

    private MessageDirection messageDirection = MessageDirection.SEND;
    private MessageContent content;

    public MessageDirection getMessageDirection() {
        return messageDirection;
    }

    public void setMessageDirection(MessageDirection messageDirection) {
        this.messageDirection = messageDirection;
    }

    public MessageContent getContent() {
        return content;
    }

    public void setContent(MessageContent content) {
        this.content = content;
    }
}
