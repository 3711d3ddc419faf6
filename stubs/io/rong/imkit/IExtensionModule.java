// Stand-in for RongCloud IM (io.rong imkit/imlib, not served): no server connection here.
// A module of the chat input bar.
package io.rong.imkit;

public interface IExtensionModule {
}
