/*
 * Shows the conversation detail screen, with a toolbar whose badge and right button are hidden.
 * The toolbar title is the "title" query parameter of the launching intent's URI. It falls back to
 * a fixed default when that parameter is absent, empty or the literal text "null". Every toolbar
 * lookup goes through findCachedView, which remembers findViewById results per id.
 */
package com.dorlera.automobile.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import com.dorlera.automobile.R;
import com.dorlera.automobile.view.AppToolbar;
import com.zhubajie.utils.StatusBarUtilsKt;

import java.util.HashMap;

/**
 * 消息详情页
 */
public final class ConversationDetailActivity extends FragmentActivity  {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_conversation_detail);
        StatusBarUtilsKt.setLightStatusBar(this);
        ((AppToolbar) findCachedView(com.dorlera.automobile.R.id.app_toolbar)).setRightBtnVisible(false);
        ((AppToolbar) findCachedView(com.dorlera.automobile.R.id.app_toolbar)).setWillShowBadge(false);

        Intent intent = getIntent();
        String title = null;
        if (intent != null) {
            Uri data = intent.getData();

            if (data != null) {
                title = data.getQueryParameter("title");
            }

        }

        // The literal string "null" is treated the same as a missing title.
        if (TextUtils.isEmpty(title) || TextUtils.equals("null", title)) {
            title = "聊天信息";
        }

        ((AppToolbar) findCachedView(com.dorlera.automobile.R.id.app_toolbar)).setTitle(title);
    }

    private HashMap cachedViews;

    /**
     * An id that resolves to no view is looked up again on every call, because a stored null reads
     * the same as a miss.
     */
    public View findCachedView(int parentId) {
        if (cachedViews == null) cachedViews = new HashMap<Integer, View>();

        View result = (View) cachedViews.get(parentId);
        if (result == null) {
            result = findViewById(parentId);
            cachedViews.put(parentId, result);
        }
        return result;
    }

}
