// Stand-in for Alibaba OpenIM (com.alibaba.mobileim, YW SDK, not served): no IM server here.
// The SDK object a customisation class is attached to.
package com.alibaba.mobileim.aop;

public class Pointcut {
}
