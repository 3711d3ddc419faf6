// Stand-in for RongCloud IM (io.rong imkit/imlib, not served): no server connection here.
// A button of the chat input bar's plugin area; it may start a screen for a result.
package io.rong.imkit.plugin;

import android.content.Context;
import android.content.Intent;

import io.rong.imkit.fragment.ConversationFragment;

public interface IPluginModule {

    String obtainTitle(Context context);

    void onClick(ConversationFragment fragment);

    void onActivityResult(ConversationFragment fragment, int resultCode, Intent data);
}
