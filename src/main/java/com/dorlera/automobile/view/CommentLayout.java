/*
 * A container that opens the comment detail screen for an information item when it is tapped
 * anywhere. Every constructor installs the click listener through init. setCommentInformationId
 * supplies the activity and the item id that the listener needs.
 */
package com.dorlera.automobile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.dorlera.automobile.base.BaseActivity;

import unnamed.Navigator;

/**
 * <p>
 * 评论布局
 */
public class CommentLayout extends RelativeLayout {
    private int mInfoId;
    private BaseActivity mActivity;

    public CommentLayout(Context context) {
        super(context);
        init();
    }

    public CommentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CommentLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing until setCommentInformationId has been called with a positive id
                // and an activity.
                if (mInfoId > 0 && mActivity != null) {
                    Navigator.openCommentDetail(mActivity, mInfoId, null);
                }
            }
        });
    }

    public void setCommentInformationId(BaseActivity activity, int infoId) {
        mActivity = activity;
        mInfoId = infoId;
    }
}
