// Stand-in for Alibaba OpenIM (com.alibaba.mobileim, YW SDK, not served): no IM server here.
// Customises the conversation list; by default it has no custom title bar.
package com.alibaba.mobileim.aop.custom;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.mobileim.aop.Pointcut;

public class IMConversationListUI {

    public IMConversationListUI(Pointcut pointcut) {
    }

    public View getCustomConversationListTitle(Fragment fragment, Context context, LayoutInflater inflater) {
        return null;
    }
}
