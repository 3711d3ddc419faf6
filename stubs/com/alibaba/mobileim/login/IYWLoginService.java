// Stand-in for Alibaba OpenIM (com.alibaba.mobileim, YW SDK, not served): no IM server here.
// Logs an account into the IM server.
package com.alibaba.mobileim.login;

import com.alibaba.mobileim.YWLoginParam;
import com.alibaba.mobileim.channel.event.IWxCallback;

public interface IYWLoginService {
    void login(YWLoginParam param, IWxCallback callback);
}
