/*
 * Binds membership privilege entries in a RecyclerView list: each row shows the privilege name, a
 * small-size icon, and a trailing arrow when the entry has a URL or a particular type.
 */
package com.dorlera.automobile.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlera.automobile.R;
import com.dorlera.automobile.entity.BaseBean;
import com.dorlera.automobile.entity.ImgSize;
import com.dorlera.automobile.entity.MembershipLevel;

import unnamed.ImageLoader;

public class MembershipLevelAdapter extends BaseRecyclerListAdapter<MembershipLevel.PrivilegeDetail,
    MembershipLevelAdapter.ViewHolder> {

  class ViewHolder extends RecyclerView.ViewHolder {
    public final TextView membershipLevelPrivilege;
    public final ImageView membershipLevelPrivilegeImg;

    public ViewHolder(View itemView) {
      super(itemView);
      membershipLevelPrivilege = (TextView) itemView.findViewById(R.id.membership_level_privilege_tv);
      membershipLevelPrivilegeImg = (ImageView) itemView.findViewById(R.id.membership_level_privilege_img);
    }
  }

  @Override protected ViewHolder onCreateItemViewHolder(ViewGroup parent) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.membership_level_privilege, parent,
        false);
    return new ViewHolder(view);
  }

  /**
   * A null entry returns before any view is set, so a recycled holder keeps whatever the previous
   * entry showed.
   */
  @Override protected void onBindItemViewHolder(ViewHolder holder, int position) {
    MembershipLevel.PrivilegeDetail privilegeDetail = mDataList.get(position);
    if (privilegeDetail == null) {
      return;
    }
    holder.membershipLevelPrivilege.setText(privilegeDetail.privilegeName);
    // The arrow is shown for a non-empty url or, failing that, for type gehk; both branches set
    // the same drawable.
    if (!TextUtils.isEmpty(privilegeDetail.url)) {
      holder.membershipLevelPrivilege.setCompoundDrawablesWithIntrinsicBounds(0, 0,
          R.drawable.arrow_right, 0);
    } else if ("gehk".equals(privilegeDetail.type)) {
      holder.membershipLevelPrivilege.setCompoundDrawablesWithIntrinsicBounds(0, 0,
          R.drawable.arrow_right, 0);
    } else {
      // Clearing the drawables stops a recycled holder from keeping an arrow from an earlier
      // entry.
      holder.membershipLevelPrivilege.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }
    // The icon path is converted to its small-size form before loading.
    ImageLoader.with(holder.membershipLevelPrivilegeImg.getContext())
        .load(BaseBean.filterImagePath(privilegeDetail.icon, ImgSize.Small))
        .into(holder.membershipLevelPrivilegeImg);
  }
}
