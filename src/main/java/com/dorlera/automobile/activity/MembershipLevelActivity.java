/*
 * Shows the signed-in user's membership level. On creation it builds a privilege list whose rows
 * open their url when tapped. It then requests the level from UserService with the current user id
 * while a progress dialog is shown. The callback dismisses the dialog on both success and failure.
 * Only a successful, non-null result fills the header texts, rank image, points bar and privilege
 * list, and makes several views visible.
 */
package com.dorlera.automobile.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.dorlera.automobile.MyApplicationLike;
import com.dorlera.automobile.R;
import com.dorlera.automobile.adapter.BaseRecyclerListAdapter;
import com.dorlera.automobile.adapter.MembershipLevelAdapter;
import com.dorlera.automobile.base.BaseActivity;
import com.dorlera.automobile.entity.BaseBean;
import com.dorlera.automobile.entity.ErrorType;
import com.dorlera.automobile.entity.ImgSize;
import com.dorlera.automobile.entity.MembershipLevel;
import com.dorlera.automobile.rest.model.Result;
import com.dorlera.automobile.rest.service.UserService;
import com.dorlera.automobile.view.ListRecyclerView;

import unnamed.CommonUtils;
import unnamed.ImageLoader;
import unnamed.Navigator;
import unnamed.ResultCallback;
import unnamed.ServiceFactory;

public class MembershipLevelActivity extends BaseActivity {
    @BindView(R.id.membership_level_lv)
    ListRecyclerView mMembershipLevelLv;
    @BindView(R.id.membership_level_rankpic)
    ImageView mProfileUserRankImg;
    @BindView(R.id.membership_level_companyname)
    TextView mCompanyNameView;
    @BindView(R.id.membership_level_current)
    TextView mMembershipLevelCurrent;
    @BindView(R.id.membership_level_privilege)
    TextView mMembershipLevelPrivilege;
    @BindView(R.id.membership_level_next)
    TextView mMembershipLevelNext;
    @BindView(R.id.membership_level_exp)
    ProgressBar mProgressBar;
    @BindView(R.id.membership_level_exp_tv)
    TextView mMembershipLevelExpTv;
    @BindView(R.id.membership_level_above)
    TextView mMembershipLevelAbove;
    @BindView(R.id.membership_level_rankname)
    TextView mMembershipLevelRankNameView;
    @BindView(R.id.membership_level_above_img)
    ImageView mMembershipLevelAboveImg;
    /**
     * Created in onCreateActivity before the request starts; the item click listener reads rows
     * from it by position.
     */
    private MembershipLevelAdapter mAdapter;
    /**
     * Stored so both callback branches can close the same dialog through dismissProgress.
     */
    private ProgressDialog mProgressDialog;


    @Override
    protected void onCreateActivity(Bundle savedInstanceState, Intent intent) {
        initActionBar("会员等级");
        mAdapter = new MembershipLevelAdapter();
        mAdapter.setOnRecyclerViewItemClickListener(new BaseRecyclerListAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                // The position indexes the adapter's current data. Rows whose url is null or empty
                // do nothing when tapped.
                MembershipLevel.PrivilegeDetail data = mAdapter.getData().get(position);
                if (!TextUtils.isEmpty(data.url)) {
                    Navigator.openUrl(thisActivity, data.url, null, null);
                }
            }
        });
        mMembershipLevelLv.setAdapter(mAdapter);
        getData();
    }

    /**
     * 加载数据
     */
    private void getData() {
        mProgressDialog=CommonUtils.showProgressDialog(thisActivity);
        ServiceFactory.getInstance().create(UserService.class).getMembershipLevel(MyApplicationLike.getUserId())
                .enqueue(new ResultCallback<MembershipLevel>() {
                    @Override
                    public void onSuccess(Result<MembershipLevel> result, MembershipLevel data) {
                        dismissProgress();
                        // A success with no body only dismisses the dialog; the views keep their
                        // layout state.
                        if (data!=null){
                            setView(data);
                        }
                    }

                    @Override
                    public void onFailure(ErrorType errorType) {
                        dismissProgress();
                    }
                });
    }

    /**
     * 设置界面数据
     */
    private void setView(MembershipLevel data) {
        mCompanyNameView.setText(data.userTitle);
        // The percentage of maxPoints reached, computed in float and truncated. For example,
        // minPoints 45 and maxPoints 120 give 4500 / 120 = 37.5, so the bar is set to 37.
        int progress = (int) (((float) data.minPoints * 100) / (float) data.maxPoints);
        mProgressBar.setProgress(progress);
        mProgressBar.setVisibility(View.VISIBLE);

        mProfileUserRankImg.setVisibility(View.VISIBLE);
        // The rank picture path goes through BaseBean.filterImagePath with ImgSize.Small before it
        // is loaded into the rank image.
        ImageLoader.with(thisActivity).load(BaseBean.filterImagePath(data.rankPic, ImgSize.Small)).into(mProfileUserRankImg);
        mMembershipLevelRankNameView.setText(data.rankName);
        mMembershipLevelPrivilege.setText(data.rankName+"特权");
        mMembershipLevelCurrent.setText(data.preStarInfo);
        mMembershipLevelNext.setText(data.starInfo);
        // Shows raw point counts beside the bar, e.g. "45/120" for the example above.
        mMembershipLevelExpTv.setText(data.minPoints + "/" + data.maxPoints);

        // Joins the two statistics with a comma and appends an exclamation mark; "a" and "b"
        // become "a,b!".
        mMembershipLevelAbove.setText(data.statAboveCity + "," + data.statAboveCountry+"!");
        mMembershipLevelAbove.setVisibility(View.VISIBLE);
        mMembershipLevelAboveImg.setVisibility(View.VISIBLE);

        // A null list leaves the adapter's current rows as they are; otherwise the new list is
        // handed to refreshViewByReplaceData.
        if (data.privilegeDetailList != null) {
            mAdapter.refreshViewByReplaceData(data.privilegeDetailList);
        }
    }


    @Override
    protected int getContentLayout() {
        return R.layout.membership_level;
    }

    /**
     * Covers the case where no dialog was stored.
     */
    private void dismissProgress(){
        if (mProgressDialog!=null){
            mProgressDialog.dismiss();
        }
    }
}
