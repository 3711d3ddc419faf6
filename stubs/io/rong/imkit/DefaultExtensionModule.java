// Stand-in for RongCloud IM (io.rong imkit/imlib, not served): no server connection here.
// The input bar's default module.
package io.rong.imkit;

public class DefaultExtensionModule implements IExtensionModule {
}
