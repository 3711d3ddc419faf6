// Stand-in for RongCloud's IM server (the service the IM client connects to and the shop's server
// registers users with; it cannot be had here), in memory in this process: users and their tokens,
// each user's conversations with their messages and unread counts, and delivery to a connected
// client. A new one is started with the backend replacement (ImRoutes), so each run starts empty.
package io.rong.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

public final class RongServer {

    /** A connected client: told of each message that reaches its user. */
    public interface Client {
        void deliver(Message message);
    }

    /** One user's conversation with a target: its messages, oldest first, and how many are unread. */
    public static final class ConversationRecord {
        public final Conversation.ConversationType type;
        public final String targetId;
        public final List<Message> messages = new ArrayList<>();
        public int unreadCount;

        ConversationRecord(Conversation.ConversationType type, String targetId) {
            this.type = type;
            this.targetId = targetId;
        }

        public Message latest() {
            return messages.isEmpty() ? null : messages.get(messages.size() - 1);
        }
    }

    private static volatile RongServer current = new RongServer();

    private final Map<String, String> tokens = new LinkedHashMap<>();
    private final Map<String, Map<String, ConversationRecord>> conversations = new LinkedHashMap<>();
    private final Map<String, Client> clients = new LinkedHashMap<>();
    private int nextMessageId = 1;

    /** The server clients connect to. */
    public static RongServer current() {
        return current;
    }

    /** Starts a new, empty server in place of the one before. */
    public static RongServer start() {
        current = new RongServer();
        return current;
    }

    /** Registers (or finds) a user; answers the user's token, as the server API's getToken does. */
    public synchronized String register(String userId) {
        for (Map.Entry<String, String> e : tokens.entrySet()) {
            if (e.getValue().equals(userId)) {
                return e.getKey();
            }
        }
        String token = UUID.nameUUIDFromBytes(("rong:" + userId).getBytes()).toString();
        tokens.put(token, userId);
        return token;
    }

    /** Connects a client with a token: the token's user id, or null for an unknown token. */
    public synchronized String connect(String token, Client client) {
        String userId = tokens.get(token);
        if (userId != null) {
            clients.put(userId, client);
        }
        return userId;
    }

    public synchronized void disconnect(String userId) {
        clients.remove(userId);
    }

    /**
     * Sends a message from a user to a target: it goes into the sender's conversation with the
     * target (sent) and into the target's conversation with the sender (received, unread), and to
     * the target's connected client. Answers the sender's copy.
     */
    public Message send(String senderId, Conversation.ConversationType type, String targetId, MessageContent content) {
        Message sent;
        Message received = null;
        Client client;
        synchronized (this) {
            long now = System.currentTimeMillis();
            int id = nextMessageId++;
            sent = Message.obtain(targetId, type, content);
            sent.setMessageId(id);
            sent.setSenderUserId(senderId);
            sent.setSentTime(now);
            sent.setMessageDirection(Message.MessageDirection.SEND);
            conversation(senderId, type, targetId).messages.add(sent);
            if (!targetId.equals(senderId)) {
                received = Message.obtain(senderId, type, content);
                received.setMessageId(id);
                received.setSenderUserId(senderId);
                received.setSentTime(now);
                received.setMessageDirection(Message.MessageDirection.RECEIVE);
                ConversationRecord other = conversation(targetId, type, senderId);
                other.messages.add(received);
                other.unreadCount++;
            }
            client = clients.get(targetId);
        }
        if (received != null && client != null) {
            client.deliver(received);
        }
        return sent;
    }

    /** The user's conversation with the target (an empty one if none yet). */
    public synchronized ConversationRecord conversation(String userId, Conversation.ConversationType type, String targetId) {
        Map<String, ConversationRecord> own = conversations.get(userId);
        if (own == null) {
            own = new LinkedHashMap<>();
            conversations.put(userId, own);
        }
        String key = type.getName() + ":" + targetId;
        ConversationRecord record = own.get(key);
        if (record == null) {
            record = new ConversationRecord(type, targetId);
            own.put(key, record);
        }
        return record;
    }

    /** The messages of the user's conversation with the target, oldest first. */
    public synchronized List<Message> messages(String userId, Conversation.ConversationType type, String targetId) {
        return new ArrayList<>(conversation(userId, type, targetId).messages);
    }

    /** The user has read the conversation: its unread count goes to 0. */
    public synchronized void clearUnread(String userId, Conversation.ConversationType type, String targetId) {
        conversation(userId, type, targetId).unreadCount = 0;
    }
}
