// Stand-in for RongCloud IM (io.rong imkit/imlib, not served): no server connection here.
// A module of the chat input bar: the plugins it adds to a conversation of a type.
package io.rong.imkit;

import java.util.List;

import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

public interface IExtensionModule {
    List<IPluginModule> getPluginModules(Conversation.ConversationType type);
}
