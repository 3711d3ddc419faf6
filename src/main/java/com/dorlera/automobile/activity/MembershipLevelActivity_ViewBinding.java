/*
 * Binds eleven views of the membership level layout into MembershipLevelActivity's fields. Each
 * view is looked up by id as a required view of the expected type, and no click listeners are
 * attached. unbind clears the held activity first and then nulls every field it set. A second
 * unbind finds no activity and throws IllegalStateException.
 */
package com.dorlera.automobile.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlera.automobile.R;
import com.dorlera.automobile.view.ListRecyclerView;

public class MembershipLevelActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until the first unbind, which makes it the marker for whether the
     * bindings are still live.
     */
    private MembershipLevelActivity boundActivity;

    @UiThread
    public MembershipLevelActivity_ViewBinding(MembershipLevelActivity boundActivity, View view) {
        this.boundActivity = boundActivity;
        // The quoted string names the target field and is used to describe the failure when the
        // view is missing or of the wrong type.
        boundActivity.mCompanyNameView = Utils.findRequiredViewAsType(view, R.id.membership_level_companyname, "field 'mCompanyNameView'", TextView.class);
        boundActivity.mMembershipLevelCurrent = Utils.findRequiredViewAsType(view, R.id.membership_level_current, "field 'mMembershipLevelCurrent'", TextView.class);
        boundActivity.mProfileUserRankImg = Utils.findRequiredViewAsType(view, R.id.membership_level_rankpic, "field 'mProfileUserRankImg'", ImageView.class);
        boundActivity.mMembershipLevelPrivilege = Utils.findRequiredViewAsType(view, R.id.membership_level_privilege, "field 'mMembershipLevelPrivilege'", TextView.class);
        boundActivity.mMembershipLevelNext = Utils.findRequiredViewAsType(view, R.id.membership_level_next, "field 'mMembershipLevelNext'", TextView.class);
        boundActivity.mProgressBar = Utils.findRequiredViewAsType(view, R.id.membership_level_exp, "field 'mProgressBar'", ProgressBar.class);
        boundActivity.mMembershipLevelAbove = Utils.findRequiredViewAsType(view, R.id.membership_level_above, "field 'mMembershipLevelAbove'", TextView.class);
        boundActivity.mMembershipLevelExpTv = Utils.findRequiredViewAsType(view, R.id.membership_level_exp_tv, "field 'mMembershipLevelExpTv'", TextView.class);
        boundActivity.mMembershipLevelAboveImg = Utils.findRequiredViewAsType(view, R.id.membership_level_above_img, "field 'mMembershipLevelAboveImg'", ImageView.class);
        // Bound as the custom ListRecyclerView, so the view with this id must be that class or a
        // subclass.
        boundActivity.mMembershipLevelLv = Utils.findRequiredViewAsType(view, R.id.membership_level_lv, "field 'mMembershipLevelLv'", ListRecyclerView.class);
        boundActivity.mMembershipLevelRankNameView = Utils.findRequiredViewAsType(view, R.id.membership_level_rankname, "field 'mMembershipLevelRankNameView'", TextView.class);
    }


    @CallSuper
    @Override
    public void unbind() {
        // Reading into a local lets the check and the clearing work on the same reference.
        MembershipLevelActivity boundActivity = this.boundActivity;
        if (boundActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Nulled before the fields so a later call sees the cleared state and throws instead
            // of clearing twice.
            this.boundActivity = null;
            boundActivity.mCompanyNameView = null;
            boundActivity.mMembershipLevelCurrent = null;
            boundActivity.mProfileUserRankImg = null;
            boundActivity.mMembershipLevelPrivilege = null;
            boundActivity.mMembershipLevelNext = null;
            boundActivity.mProgressBar = null;
            boundActivity.mMembershipLevelAbove = null;
            boundActivity.mMembershipLevelExpTv = null;
            boundActivity.mMembershipLevelAboveImg = null;
            boundActivity.mMembershipLevelLv = null;
            boundActivity.mMembershipLevelRankNameView = null;
        }
    }
}
