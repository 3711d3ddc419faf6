/*
 * Shows one seller's shop page. The seller id from the intent drives a details request, and its
 * response fills the header, the share button, an activity banner, the follow box and two of the
 * three stacked fragments. The three fragments sit one under another in a single scroll view. The
 * tab bar and the scroll position are kept in step in both directions using the fragments'
 * measured heights. The follow box sends a follow or unfollow request on each change. The phone
 * and follow actions first send the user to login, then to verification, before doing anything
 * else.
 */
package com.dorlera.automobile.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.dorlera.automobile.MyApplicationLike;
import com.dorlera.automobile.R;
import com.dorlera.automobile.base.BaseActivity;
import com.dorlera.automobile.common.util.CommonUtil;
import com.dorlera.automobile.commonbusiness.http.entity.ErrorType;
import com.dorlera.automobile.commonbusiness.http.entity.Result;
import com.dorlera.automobile.commonbusiness.http.util.RestClient;
import com.dorlera.automobile.commonbusiness.provider.facade.UserModuleFacade;
import com.dorlera.automobile.entity.SupplierDetailsDTO;
import com.dorlera.automobile.fragment.NewSituationFragment;
import com.dorlera.automobile.fragment.ShopArchivesFragment;
import com.dorlera.automobile.fragment.ShopEvaluateFragment;
import com.dorlera.automobile.libraries.share.ShareLayout;
import com.dorlera.automobile.rest.service.SupplierService;
import com.dorlera.automobile.rest.util.TQNetworkCallback;
import com.dorlera.automobile.util.ActivityUtil;
import com.dorlera.automobile.util.AppUtil;
import com.dorlera.automobile.view.TabItem;
import com.dorlera.automobile.view.TabView;

import java.util.ArrayList;

/**
 * 店铺主页
 */
@Route(path = "/app/ShopDetailsActivity")
public class ShopDetailsActivity extends BaseActivity {

    @BindView(R.id.app_bar_layout)
    AppBarLayout mAppBarLayout;
    @BindView(R.id.shop_details_tabview)
    TabView mTabView;
    @BindView(R.id.details_layout)
    LinearLayout mDetailsLayout;

    @BindView(R.id.concern_btn)
    CheckBox mConcernBtn;

    @BindView(R.id.company_name)
    TextView mCompanyName;

    @BindView(R.id.city_name)
    TextView mCityName;

    @BindView(R.id.main_business)
    TextView mMainBusiness;

    @BindView(R.id.address_text)
    TextView mAddress;

    @BindView(R.id.distance)
    TextView mDistance;

    @BindView(R.id.coordinator_layout)
    CoordinatorLayout mCoordinatorLayout;

    @BindView(R.id.detail_content_layout)
    LinearLayout mDetailContentLayout;

    @BindView(R.id.scroll_view)
    NestedScrollView mScrollView;

    @BindView(R.id.activity_image)
    ImageView activityImageView;

    /**
     * Created on the first share tap and reused for later taps.
     */
    private ShareLayout shareLayout;

    /**
     * Filled only when the details request succeeds with a body; until then the phone button
     * passes its initial null to CommonUtil.callPhone.
     */
    private String telephone;

    /**
     * Read from the "seller_id" extra, 0 when absent, and passed to every request, screen and
     * fragment here that needs the seller.
     */
    private int sellerId;
    /**
     * Set only from a non-null details response; the share tap reads it, and that tap is reachable
     * only after a response with share info has made the share action visible.
     */
    private SupplierDetailsDTO supplierDetails;

    /**
     * The order matches the order the fragments are added below and the tab tags 0 to 2 used by
     * the tab and scroll listeners.
     */
    private String[] tabTitles = new String[]{"店铺评价", "店铺档案", "最新动态"};


    private ShopEvaluateFragment evaluateFragment;
    private ShopArchivesFragment archivesFragment;

    @OnClick({R.id.sale_btn, R.id.chat_btn, R.id.phone_btn})
    void OnClick(View v) {
        // Handles the three bound buttons; the binding class forwards their clicks here through a
        // debouncing listener.
        switch (v.getId()) {
            case R.id.sale_btn:
                ActivityUtil.startSaleGoodsActivity(this, sellerId, null);
                break;
            case R.id.chat_btn:
                // Seller id 1 opens a separate chat screen that takes no seller id; any other id
                // opens a chat with that seller.
                if (sellerId == 1) {
                    ActivityUtil.startServiceChatActivity(ShopDetailsActivity.this);
                } else {
                    ActivityUtil.startChatActivity(this, sellerId);
                }
                break;
            case R.id.phone_btn:
                // Calling needs a logged-in user first and a verified user second; each failed
                // check opens its own screen and returns without calling.
                if (!UserModuleFacade.isLogin()) {
                    ActivityUtil.startLoginActivity(mActivity, null, null);
                    return;
                }

                if (!UserModuleFacade.isVerified()) {
                    MyApplicationLike.pushToMerchantVerify(mActivity);
                    return;
                }

                CommonUtil.callPhone(this, telephone);
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shop_details;
    }

    @Override
    protected void initView(Bundle savedInstanceState, Intent intent) {

        sellerId = intent.getIntExtra("seller_id", 0);

        setActionBarTitle("汽配商主页");
        // The share action stays hidden until a details response with share info arrives, so
        // supplierDetails is set whenever it can be clicked.
        mActionBarRightLayout.setVisibility(View.GONE);
        rightActionIcon.setBackgroundResource(R.drawable.ic_details_share);
        rightActionIcon.setText("分享");
        setActionBarOption(false);

        mActionBarRightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareLayout == null) {
                    shareLayout = new ShareLayout(mActivity);
                }
                shareLayout.showShareDialog(mActivity, supplierDetails.supplierName,
                        supplierDetails.supplierShareInfo.shareDescription,
                        supplierDetails.supplierShareInfo.shareImageUrl,
                        supplierDetails.supplierShareInfo.shareWebUrl);
                shareLayout.showDialog();
            }
        });

        mTabView.setTabs(tabTitles, null);


        // The fragments are stacked in details_layout in the order they are added, with the
        // evaluation fragment on top; the scroll offsets below depend on this order.
        evaluateFragment = new ShopEvaluateFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.details_layout, evaluateFragment).commit();

        archivesFragment = new ShopArchivesFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.details_layout, archivesFragment).commit();

        // Only this fragment gets the seller id as an argument; the other two receive their data
        // later from the details response.
        NewSituationFragment newSituationFragment = new NewSituationFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("seller_id", sellerId);
        newSituationFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().add(R.id.details_layout, newSituationFragment).commit();

        mTabView.setTabClicListener(new TabView.TabClickListener() {

            @Override
            public void onTabClick(TabItem tabItem) {
                // The scroll target is the sum of the measured heights of the fragments above the
                // chosen one. For example, heights 800 and 600 put tab 1 at 800 and tab 2 at 1400.
                // A tag outside 0 to 2 does not scroll.
                switch ((int) tabItem.getTag()) {

                    case 0:
                        mScrollView.scrollTo(0, 0);
                        break;
                    case 1:
                        mScrollView.scrollTo(0, evaluateFragment.getView().getMeasuredHeight());
                        break;
                    case 2:
                        mScrollView.scrollTo(0, evaluateFragment.getView().getMeasuredHeight() + archivesFragment.getView().getMeasuredHeight());
                        break;
                }

                // Marks the tab selected directly, so the tab still changes when scrollTo leaves
                // the position unchanged and no scroll event fires.
                mTabView.onPageSelected((int) tabItem.getTag());

            }
        });

        mScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {


                // Maps the scroll position back to a tab with the same height sums. With heights
                // 800 and 600, scrollY 500 selects 0, 900 selects 1, and 1400 or more selects 2.
                if (v.getScrollY() < evaluateFragment.getView().getMeasuredHeight()) {

                    mTabView.onPageSelected(0);

                } else if ((evaluateFragment.getView().getMeasuredHeight() <= v.getScrollY()
                        && v.getScrollY() < evaluateFragment.getView().getMeasuredHeight() + archivesFragment.getView().getMeasuredHeight())) {

                    mTabView.onPageSelected(1);

                } else if (v.getScrollY() >= evaluateFragment.getView().getMeasuredHeight() + archivesFragment.getView().getMeasuredHeight()) {

                    mTabView.onPageSelected(2);
                }
            }
        });
        mConcernBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // 1 means follow and 0 means unfollow, taken from the box's new checked state.
                final int followStatus = isChecked ? 1 : 0;
                // Kept so onError can detach and then reattach this same listener.
                final CompoundButton.OnCheckedChangeListener listener = this;

                // Only following needs login and verification; unchecking always goes straight to
                // the request.
                if (isChecked) {
                    if (!UserModuleFacade.isLogin()) {
                        ActivityUtil.startLoginActivity(mActivity, null, null);
                        // Unchecking from inside this listener does not call it again, so no
                        // request is sent.
                        mConcernBtn.setChecked(false);
                        return;
                    }

                    if (!UserModuleFacade.isVerified()) {
                        MyApplicationLike.pushToMerchantVerify(mActivity);
                        mConcernBtn.setChecked(false);
                        return;
                    }
                }

                RestClient.getInstance().createService(SupplierService.class).
                        followSupplier(sellerId, followStatus).enqueue(new TQNetworkCallback<Boolean>(Boolean.class) {

                    @Override
                    public void onSuccess(Result<Boolean> result, Boolean aBoolean) {
                        // The label changes only when the server returns true. The checkbox keeps
                        // its new state either way; on error it is reverted.
                        if (aBoolean) {
                            mConcernBtn.setText(followStatus == 0 ? "＋关注" : "已关注");
                        }
                    }

                    @Override
                    public void onError(ErrorType errorType) {
                        // The listener is detached while reverting, so the revert sends no second
                        // request. A failed follow becomes unchecked again, and a failed unfollow
                        // becomes checked again.
                        mConcernBtn.setOnCheckedChangeListener(null);
                        mConcernBtn.setChecked(followStatus == 0);
                        mConcernBtn.setOnCheckedChangeListener(listener);
                        Toast.makeText(mActivity, "操作失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

        loadSupplierDetails();
    }

    /**
     * Fetches the seller's details and applies them to the views and fragments; a null body or an
     * error leaves the initial layout as it was.
     */
    private void loadSupplierDetails() {

        RestClient.getInstance().createService(SupplierService.class).getSupplierDetails(sellerId).enqueue(new TQNetworkCallback<SupplierDetailsDTO>(SupplierDetailsDTO.class) {
            @Override
            public void onSuccess(Result<SupplierDetailsDTO> result, final SupplierDetailsDTO supplierDetailsDTO) {
                if (supplierDetailsDTO != null) {
                    supplierDetails = supplierDetailsDTO;
                    if (supplierDetailsDTO.supplierShareInfo != null) {
                        // Share becomes available only when the response carries share info.
                        mActionBarRightLayout.setVisibility(View.VISIBLE);
                    }
                    if (!TextUtils.isEmpty(supplierDetailsDTO.activityImageUrl)) {
                        activityImageView.setVisibility(View.VISIBLE);
                        Glide.with(mContext).load(supplierDetailsDTO.activityImageUrl).asBitmap().into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                // Scales the banner to the view's current width while keeping the
                                // bitmap's aspect ratio. For example, a 750 by 300 bitmap in a
                                // view 1080 wide gets height 1080 * 300 / 750 = 432, and integer
                                // division drops any fraction.
                                int bitmapWidth = resource.getWidth();
                                int bitmapHeight = resource.getHeight();
                                // 设置想要的大小
                                int newWidth = activityImageView.getWidth();
                                int newHeight = newWidth * bitmapHeight / bitmapWidth;
                                activityImageView.getLayoutParams().height = newHeight;
                                activityImageView.setImageBitmap(resource);
                            }
                        });
                    } else {
                        activityImageView.setVisibility(View.GONE);
                    }

                    if (!TextUtils.isEmpty(supplierDetailsDTO.activityTargetUrl)) {

                        // The banner is clickable only when a target URL is given; without one, no
                        // click listener is set.
                        activityImageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                AppUtil.openUrl(mContext, supplierDetailsDTO.activityTargetUrl);

                            }
                        });
                    }


                    telephone = supplierDetailsDTO.telephone;

                    mCompanyName.setText(supplierDetailsDTO.supplierName);
                    mCityName.setText(supplierDetailsDTO.provinceName + "·" + supplierDetailsDTO.cityName);
                    mMainBusiness.setText(supplierDetailsDTO.mainBusiness);
                    mAddress.setText(supplierDetailsDTO.supplierAddress);
                    mDistance.setText(supplierDetailsDTO.distance);

                    // The follow listener is already attached, so checking the box here runs it.
                    // That sends a follow request with status 1 after the same login and
                    // verification checks. Setting an already unchecked box to unchecked triggers
                    // nothing.
                    mConcernBtn.setChecked(supplierDetailsDTO.myFollow == 1);
                    mConcernBtn.setText(supplierDetailsDTO.myFollow == 1 ? "已关注" : "+ 关注");

                    // The tag list goes through a raw ArrayList cast, so it has to be an ArrayList
                    // at runtime or this line throws ClassCastException.
                    evaluateFragment.setEvaluation(supplierDetailsDTO.score, supplierDetailsDTO.commentCount, sellerId, (ArrayList) supplierDetailsDTO.tagsList);

                    archivesFragment.setPhotos(supplierDetailsDTO.supplierPhotos);

                }

                // Runs whether or not details arrived, returning the scroll view to the top 300 ms
                // after the response.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scrollToTop();
                    }
                }, 300);


            }

            @Override
            public void onError(ErrorType errorType) {

            }
        });
    }


    /**
     * Selects no tab itself; the scroll listener updates the tabs if the position actually
     * changes.
     */
    public void scrollToTop() {
        mScrollView.scrollTo(0, 0);
    }
}
