// Stand-in for Alibaba OpenIM (com.alibaba.mobileim, YW SDK, not served): no IM server here.
// Loads contact avatars in the chat page.
package com.alibaba.mobileim.kit.contact;

public class YWContactHeadLoadHelper {
}
