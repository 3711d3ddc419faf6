// Stand-in for RongCloud IM (io.rong imkit/imlib, not served): no server connection here.
// Keeps the app key, message types and providers; startConversation opens the app's own
// conversation screen by its rong:// URI, as the SDK does. With no token server here, connect
// takes a non-empty token as the user id; no message is ever received.
package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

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
    private static final List<IContainerItemProvider.MessageProvider> templates = new ArrayList<>();

    private static RongIMClient.ConnectionStatusListener.ConnectionStatus status =
            RongIMClient.ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
    private static RongIMClient.OnReceiveMessageListener receiveMessageListener;

    public static RongIM getInstance() {
        return INSTANCE;
    }

    public static void init(Context context, String key) {
        appKey = key;
    }

    public static void connect(String token, RongIMClient.ConnectCallback callback) {
        if (token == null || token.isEmpty()) {
            status = RongIMClient.ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
            if (callback != null) {
                callback.onTokenIncorrect();
            }
            return;
        }
        status = RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED;
        if (callback != null) {
            callback.onSuccess(token);
        }
    }

    public RongIMClient.ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return status;
    }

    public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
        receiveMessageListener = listener;
    }

    public static void registerMessageType(Class<? extends MessageContent> type) {
        if (!messageTypes.contains(type)) {
            messageTypes.add(type);
        }
    }

    public static void registerMessageTemplate(IContainerItemProvider.MessageProvider provider) {
        templates.add(provider);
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
