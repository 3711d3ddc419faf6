/*
 * A confirmation dialog with a title, a message and two buttons that reports which button was
 * pressed. Each setter stores its value and applies it at once only when the views are already
 * bound. onCreate binds the views with ButterKnife and then replays every stored value, so the
 * setters work whether they are called before or after the dialog is created. Either button
 * dismisses the dialog and passes false for the left button or true for the right one to
 * InputTextCallback.
 */
package com.dorlera.automobile.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorlera.automobile.R;

public class CancelDialog extends Dialog {
    @BindView(R.id.tvTitle)
    TextView mTitleTextView;
    @BindView(R.id.tvContent)
    TextView mContentTextView;
    @BindView(R.id.tvRight)
    TextView mRightTextView;
    @BindView(R.id.tvLeft)
    TextView mLeftTextView;

    private String mTitle;
    private String mContent;
    private String mLeft;
    private String mRight;
    /**
     * Starts at 0, which equals View.VISIBLE, so the message is shown unless setContentVisibility
     * is given another value.
     */
    private int mVisibility;

    public CancelDialog(Context context) {
        super(context, R.style.dialog);
    }

    InputTextCallback mCallback;

    public void setCallback(InputTextCallback callback) {
        mCallback = callback;
    }

    public void setTitle(String title) {
        mTitle = title;
        if (mTitleTextView != null) {
            // A null or empty title is replaced by a default text asking the user to confirm the
            // cancellation. The default is written back into mTitle.
            if (TextUtils.isEmpty(mTitle))
                mTitle = "确认取消吗？";
            mTitleTextView.setText(mTitle);
        }
    }

    public void setContent(String content) {
        mContent = content;
        if (mContentTextView != null) {
            // The default message says the payment is returned within a number of working days
            // after the parts supplier approves the request.
            if (TextUtils.isEmpty(mContent))
                mContent = "申请取消后，货款将在汽配商审核通过后15个共工作日内退回。";
            mContentTextView.setText(mContent);
        }
    }

    public void setLeft(String left) {
        mLeft = left;
        if (mLeftTextView != null) {
            if (TextUtils.isEmpty(mLeft))
                mLeft = "再看看";
            mLeftTextView.setText(mLeft);
        }
    }

    public void setRight(String right) {
        mRight = right;
        if (mLeftTextView != null) {
            if (TextUtils.isEmpty(mRight))
                mRight = "确认取消";
            mRightTextView.setText(mRight);
        }
    }

    public void setContentVisibility(int visibility) {
        mVisibility = visibility;
        if (mContentTextView != null) {
            mContentTextView.setVisibility(mVisibility);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_cancel);
        ButterKnife.bind(this);

        setTitle(mTitle);
        setContent(mContent);
        setLeft(mLeft);
        setRight(mRight);
        setContentVisibility(mVisibility);
    }

    @OnClick({
            R.id.tvLeft,
            R.id.tvRight})
    public void onClick(final View view) {
        // The dialog closes first for either button. The callback is optional and is skipped when
        // none has been set.
        dismiss();
        switch (view.getId()) {
            case R.id.tvLeft:
                if (mCallback != null)
                    mCallback.inputTextOKCallback(false);
                break;

            case R.id.tvRight:
                if (mCallback != null)
                    mCallback.inputTextOKCallback(true);
                break;
        }
    }

    public interface InputTextCallback {
        void inputTextOKCallback(boolean isOK);
    }
}
