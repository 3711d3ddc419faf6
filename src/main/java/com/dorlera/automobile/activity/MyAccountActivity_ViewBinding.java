/*
 * Binds seven MyAccountActivity view fields by id and routes taps on the modify button through a
 * debounced listener to clickListener. unbind nulls the activity reference, every bound field and
 * the button's listener, and throws if called a second time.
 */
package com.dorlera.automobile.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlera.automobile.R;

public class MyAccountActivity_ViewBinding implements Unbinder {
    private MyAccountActivity boundActivity;
    /**
     * Held here rather than in the activity because unbind needs it to remove the listener.
     */
    private View         modifyButton;

    @UiThread
    public MyAccountActivity_ViewBinding(MyAccountActivity boundActivity, View view) {
        this.boundActivity = boundActivity;
        boundActivity.mShopName = Utils.findRequiredViewAsType(view, R.id.myaccount_shopname, "field 'mShopName'", TextView.class);
        boundActivity.mUserName = Utils.findRequiredViewAsType(view, R.id.myaccount_username, "field 'mUserName'", TextView.class);
        boundActivity.mTelephone = Utils.findRequiredViewAsType(view, R.id.myaccount_telephone, "field 'mTelephone'", TextView.class);
        boundActivity.mAddressView = Utils.findRequiredViewAsType(view, R.id.myaccount_address, "field 'mAddressView'", TextView.class);
        boundActivity.mShopNameLayout = Utils.findRequiredViewAsType(view, R.id.myaccount_shopname_layout, "field 'mShopNameLayout'", LinearLayout.class);
        // The divider is a plain View, so it is found without a type check.
        boundActivity.mShopNameLine = Utils.findRequiredView(view, R.id.myaccount_shopname_line, "field 'mShopNameLine'");
        boundActivity.mCommentEt = Utils.findRequiredViewAsType(view, R.id.et_my_account_comment, "field 'mCommentEt'", EditText.class);
        this.modifyButton = Utils.findRequiredView(view, R.id.my_account_modify, "method 'clickListener'");
        // Debouncing suppresses rapid repeated taps, so a double tap opens the edit screen once.
        this.modifyButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                boundActivity.clickListener();
            }
        });
    }


    @CallSuper
    @Override
    public void unbind() {
        // Clearing the field after this null check makes a second unbind throw rather than act
        // twice.
        MyAccountActivity boundActivity = this.boundActivity;
        if (boundActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.boundActivity = null;
            boundActivity.mShopName = null;
            boundActivity.mUserName = null;
            boundActivity.mTelephone = null;
            boundActivity.mAddressView = null;
            boundActivity.mShopNameLayout = null;
            boundActivity.mShopNameLine = null;
            boundActivity.mCommentEt = null;
            // The anonymous listener captures the activity, so removing it drops the button's
            // reference to the activity.
            this.modifyButton.setOnClickListener(null);
            this.modifyButton = null;
        }
    }
}
