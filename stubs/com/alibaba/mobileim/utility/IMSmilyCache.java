// Stand-in for Alibaba OpenIM (com.alibaba.mobileim, YW SDK, not served): no IM server here.
// The emoticon cache.
package com.alibaba.mobileim.utility;

public class IMSmilyCache {
}
