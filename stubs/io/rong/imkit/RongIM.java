// Stand-in for RongCloud IM (io.rong imkit/imlib, not served): the client, on the in-memory IM
// server (io.rong.server.RongServer) in place of RongCloud's. Keeps the app key, message types and
// the provider that draws each; connect takes the token the shop's server got for the user;
// messages sent go through the server into the conversation, messages that reach the user go to
// the receive listener and to the open conversation screen. startConversation opens the app's own
// conversation screen by its rong:// URI, as the SDK does.
package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.server.RongServer;

public class RongIM {

    public interface ConversationBehaviorListener {
        boolean onMessageLinkClick(Context context, String link);
    }

    public interface ConversationClickListener {
        boolean onMessageLinkClick(Context context, String link, Message message);
    }

    private static final RongIM INSTANCE = new RongIM();
    private static String appKey;
    private static final List<Class<? extends MessageContent>> messageTypes = new ArrayList<>();
    private static final Map<Class<?>, IContainerItemProvider.MessageProvider> templates = new LinkedHashMap<>();
    /** The kit's open conversation screens, told of each message that reaches the user. */
    private static final List<RongServer.Client> watchers = new ArrayList<>();

    private static RongIMClient.ConnectionStatusListener.ConnectionStatus status =
            RongIMClient.ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
    private static String userId;
    private static RongIMClient.OnReceiveMessageListener receiveMessageListener;

    public static RongIM getInstance() {
        return INSTANCE;
    }

    /** A new start of the app: not connected yet. */
    public static void init(Context context, String key) {
        appKey = key;
        if (userId != null) {
            RongServer.current().disconnect(userId);
        }
        userId = null;
        status = RongIMClient.ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
        watchers.clear();
    }

    /** Connects with a token; an unknown token is refused (onTokenIncorrect). */
    public static void connect(String token, RongIMClient.ConnectCallback callback) {
        String connected = token == null || token.isEmpty() ? null
                : RongServer.current().connect(token, RongIM::deliver);
        if (connected == null) {
            status = RongIMClient.ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
            if (callback != null) {
                callback.onTokenIncorrect();
            }
            return;
        }
        userId = connected;
        status = RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED;
        if (callback != null) {
            callback.onSuccess(connected);
        }
    }

    /** A message reached the user: on the main thread, to the receive listener and the open screens. */
    private static void deliver(Message message) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (receiveMessageListener != null) {
                receiveMessageListener.onReceived(message, 0);
            }
            for (RongServer.Client watcher : new ArrayList<>(watchers)) {
                watcher.deliver(message);
            }
        });
    }

    public RongIMClient.ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return status;
    }

    /** The connected user's id (null when not connected). */
    public String getCurrentUserId() {
        return status == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED ? userId : null;
    }

    public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
        receiveMessageListener = listener;
    }

    public static void registerMessageType(Class<? extends MessageContent> type) {
        if (!messageTypes.contains(type)) {
            messageTypes.add(type);
        }
    }

    /** The provider draws the message type its ProviderTag names (a later one replaces an earlier). */
    public static void registerMessageTemplate(IContainerItemProvider.MessageProvider provider) {
        templates.put(provider.getClass().getAnnotation(ProviderTag.class).messageContent(), provider);
    }

    /** The provider registered for the content's type, or null. */
    public IContainerItemProvider.MessageProvider getMessageTemplate(Class<? extends MessageContent> type) {
        return templates.get(type);
    }

    /**
     * Sends a message into the conversation through the server (an image is uploaded first: its
     * full-size address is the file it was sent from); null when not connected.
     */
    public Message sendMessage(Conversation.ConversationType type, String targetId, MessageContent content) {
        String sender = getCurrentUserId();
        if (sender == null) {
            return null;
        }
        if (content instanceof ImageMessage && ((ImageMessage) content).getRemoteUri() == null) {
            ((ImageMessage) content).setRemoteUri(((ImageMessage) content).getLocalUri());
        }
        return RongServer.current().send(sender, type, targetId, content);
    }

    /** An open conversation screen watches the messages that reach the user. */
    public void addWatcher(RongServer.Client watcher) {
        watchers.add(watcher);
    }

    public void removeWatcher(RongServer.Client watcher) {
        watchers.remove(watcher);
    }

    public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title, Bundle bundle) {
        Uri uri = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation").appendPath(type.getName().toLowerCase())
                .appendQueryParameter("targetId", targetId)
                .appendQueryParameter("title", title)
                .build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage(context.getPackageName());
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
