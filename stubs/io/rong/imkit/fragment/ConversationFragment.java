// Stand-in for RongCloud IM (io.rong imkit/imlib, not served): the kit's conversation view, which
// a conversation screen's layout holds. It reads the conversation from the screen's rong:// URI
// (type in the path, targetId), lists its messages from the IM server, each drawn and tapped
// through the provider registered for its type, marks them read, adds those that arrive, and has
// the input bar: a text field with 发送, and the plugins of the registered extension modules.
package io.rong.imkit.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import io.rong.imkit.IExtensionModule;
import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;
import io.rong.server.RongServer;

public class ConversationFragment extends Fragment {

    private static final int PLUGIN_REQUEST = 100;

    private Conversation.ConversationType type;
    private String targetId;
    private LinearLayout messageList;
    private ScrollView scroll;
    private IPluginModule pendingPlugin;
    private int shown;
    private final RongServer.Client watcher = message -> {
        if (message.getConversationType() == type && message.getTargetId().equals(targetId)) {
            refresh();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Uri uri = getActivity().getIntent().getData();
        if (uri != null) {
            targetId = uri.getQueryParameter("targetId");
            for (Conversation.ConversationType t : Conversation.ConversationType.values()) {
                if (t.getName().equals(uri.getLastPathSegment())) {
                    type = t;
                }
            }
        }
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        scroll = new ScrollView(getContext());
        messageList = new LinearLayout(getContext());
        messageList.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(messageList, new ScrollView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout inputBar = new LinearLayout(getContext());
        final EditText input = new EditText(getContext());
        input.setHint("请输入消息");
        inputBar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(getContext());
        send.setText("发送");
        send.setOnClickListener(v -> {
            String text = input.getText().toString();
            if (!text.trim().isEmpty() && sendMessage(TextMessage.obtain(text)) != null) {
                input.setText("");
            }
        });
        inputBar.addView(send);
        root.addView(inputBar);

        LinearLayout plugins = new LinearLayout(getContext());
        for (IExtensionModule module : RongExtensionManager.getInstance().getExtensionModules()) {
            for (final IPluginModule plugin : module.getPluginModules(type)) {
                Button button = new Button(getContext());
                button.setText(plugin.obtainTitle(getContext()));
                button.setOnClickListener(v -> plugin.onClick(this));
                plugins.addView(button);
            }
        }
        root.addView(plugins);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        RongIM.getInstance().addWatcher(watcher);
        refresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        RongIM.getInstance().removeWatcher(watcher);
    }

    /** Sends the content into this conversation; the sent message, or null when not connected. */
    public Message sendMessage(MessageContent content) {
        if (type == null || targetId == null) {
            return null;
        }
        Message sent = RongIM.getInstance().sendMessage(type, targetId, content);
        refresh();
        return sent;
    }

    /** A plugin starts a screen; its result goes back to the plugin. */
    public void startPluginForResult(IPluginModule plugin, Intent intent) {
        pendingPlugin = plugin;
        startActivityForResult(intent, PLUGIN_REQUEST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PLUGIN_REQUEST && pendingPlugin != null) {
            IPluginModule plugin = pendingPlugin;
            pendingPlugin = null;
            plugin.onActivityResult(this, resultCode, data);
        }
    }

    /** Adds the messages not shown yet, drawn by their providers, and marks the conversation read. */
    @SuppressWarnings("unchecked")
    private void refresh() {
        String userId = RongIM.getInstance().getCurrentUserId();
        if (userId == null || type == null || targetId == null || messageList == null) {
            return;
        }
        java.util.List<Message> messages = RongServer.current().messages(userId, type, targetId);
        RongServer.current().clearUnread(userId, type, targetId);
        for (; shown < messages.size(); shown++) {
            final Message message = messages.get(shown);
            final IContainerItemProvider.MessageProvider provider =
                    RongIM.getInstance().getMessageTemplate(message.getContent().getClass());
            if (provider == null) {
                continue;
            }
            final int position = shown;
            final UIMessage uiMessage = new UIMessage(message);
            final View row = provider.newView(getContext(), messageList);
            provider.bindView(row, position, message.getContent(), uiMessage);
            row.setOnClickListener(v -> provider.onItemClick(row, position, message.getContent(), uiMessage));
            messageList.addView(row);
        }
        scroll.post(() -> scroll.fullScroll(View.FOCUS_DOWN));
    }
}
