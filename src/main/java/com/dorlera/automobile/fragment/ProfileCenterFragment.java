/*
 * Drives the order tab. It builds a list header with order counts and shortcut entries, then, if a
 * user is logged in, sends two requests in parallel: one for the user profile and one for
 * unfinished orders. Each callback marks its own request done and calls dismissProgress, which
 * hides the spinner and stops the swipe refresh only once both are done. A successful profile is
 * stored in the application and drawn by setView; a failed one swaps the list for the retry
 * layout. hasAlreadyGetUserData stops onResume from fetching again, while pull-to-refresh, retry
 * and a confirmed address edit force a server reload.
 */
package com.dorlera.automobile.fragment;

import android.app.Activity;
import android.arch.lifecycle.LifecycleRegistry;
import android.arch.lifecycle.LifecycleRegistryOwner;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorlera.automobile.MyApplicationLike;
import com.dorlera.automobile.R;
import com.dorlera.automobile.activity.SetUserInfoActivity;
import com.dorlera.automobile.adapter.UnfilledOrderAdapter;
import com.dorlera.automobile.base.BaseActivity;
import com.dorlera.automobile.base.BaseFragment;
import com.dorlera.automobile.entity.ErrorType;
import com.dorlera.automobile.entity.Order;
import com.dorlera.automobile.entity.User;
import com.dorlera.automobile.rest.model.Result;
import com.dorlera.automobile.rest.service.OrderService;
import com.dorlera.automobile.rest.service.UserService;
import com.dorlera.automobile.view.AppToolbar;
import com.dorlera.automobile.view.PullableEndlessListView;

import java.util.List;

import unnamed.CommonUtils;
import unnamed.Navigator;
import unnamed.ResultCallback;
import unnamed.ServiceFactory;

/**
 * 功能：订单Fragment 
 */
public class ProfileCenterFragment extends BaseFragment implements LifecycleRegistryOwner{
    /**
     * Request code for both address screens (modify and add); onActivityResult reloads only when
     * this code returns RESULT_OK.
     */
    private final int EDIT_ADDRESS_REQUEST = 2;

    /**
     * Set in afterViews before the header is inflated, because the header inflation and every
     * click handler use it as their context.
     */
    private BaseActivity mActivity;

    @BindView(R.id.profile_center_lv)
    PullableEndlessListView mProfileCenterLv;

    @BindView(R.id.loading_fail_layout) LinearLayout failedLayout;
    @BindView(com.gunner4life.im.R.id.progress) ProgressBar progressBar;
    @BindView(R.id.swipeRefresh)
    SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.toolBar)
    AppToolbar mAppToolbar;

    /**
     * Header views are looked up by hand in getListHeader and setProfileCenterBtn, because they
     * live in the inflated header, not in the fragment layout that ButterKnife binds.
     */
    TextView mCompanyNameView;
    //公司地址
    TextView mCompanyAddressTv;

    private View couponView;

    TextView mProfileCenterUpdate, mProfileCenterTip, mProfileCenterMerchantBtn;

    TextView mMyorderCount, mMySaleCount, mSaleLineNumber, mWishListOrderCount, mOfferOrderCount, mPurchaseLayoutCount;
    LinearLayout mMySaleLayout, mSaleLineLayout, mWishListOrderLayout, mOfferOrderLayout, mPurchaseLayout;
    TextView mUnfilledOrderCount, mCustomerService;
    private UnfilledOrderAdapter mAdapter;

    //已请求过数据后，onResume 时不再重复请求（下拉刷新除外）
    private boolean hasAlreadyGetUserData = false;
    /**
     * Reset to false when each request starts and set true in both its success and failure
     * callbacks, so dismissProgress waits until both requests have finished, whether they succeed
     * or fail.
     */
    private boolean hasLoadUserInfo = false;
    private boolean hasLoadGoodsList = false;
  
    @Override
    protected int getContentLayout() {
        return R.layout.profile_center;
    }

    @Override
    protected void afterViews() {
        mAppToolbar.toggleLeftBtn(false);
        mAppToolbar.setTitle("订单");
        // Hands the toolbar this fragment's own LifecycleRegistry, the field created at
        // construction and returned by getLifecycle.
        mAppToolbar.setLifecycle(getLifecycle());

        // Must run before getListHeader, which inflates with mActivity and installs listeners that
        // call it.
        mActivity = (BaseActivity) getActivity();
        mProfileCenterLv.addHeaderView(getListHeader());
        mAdapter = new UnfilledOrderAdapter(mActivity);
        mProfileCenterLv.setAdapter(mAdapter);
        mProfileCenterLv.removeFooter();

        //未登陆时，就不访问服务器拿取没意义的数据，
        if(MyApplicationLike.hasUserInfo()){
            // Passes false for fromServer; later reloads (refresh, retry, onResume, address edit)
            // pass true.
            getUserAndUnfilledOrderData(false);
        } else {
            // With no logged-in user no request runs, so the spinner is hidden here, the login tip
            // is shown and the login screen is opened.
            progressBar.setVisibility(View.GONE);
            mProfileCenterTip.setVisibility(View.VISIBLE);
            setUserInfo();
        }

        mProfileCenterLv.setRefreshable(false);
        swipeRefresh.setColorSchemeResources(R.color.compat_holo_blue_bright,
                R.color.compat_holo_green_light,
                R.color.compat_holo_orange_light,
                R.color.compat_holo_red_light);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                //如果没有登陆的话，就不去操作去访问服务器，然后做数据解析显示
                if(MyApplicationLike.hasUserInfo()){
                    getUserAndUnfilledOrderData(true);
                } else {
                    // Stops the refresh indicator at once, since no request will finish and call
                    // dismissProgress.
                    swipeRefresh.setRefreshing(false);
                }
            }
        });
    }

    /**
     * 跳转登陆页面
     */
    private void setUserInfo(){
        Navigator.goLogin(getActivity(), null, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Example: if nobody was logged in at startup, afterViews opened login and fetched
        // nothing; coming back logged in, this branch loads once, and the flag then blocks any
        // further loads on resume.
        if(!hasAlreadyGetUserData && MyApplicationLike.hasUserInfo()){
            getUserAndUnfilledOrderData(true);
        }
    }

    /**
     * 访问用户信息和未完成订单两项内容
     */
    public void getUserAndUnfilledOrderData(boolean fromServer){
        // Set before the activity check, so even a call that returns early counts as done and
        // onResume will not try again.
        hasAlreadyGetUserData = true;
        // Guards calls made before afterViews has assigned mActivity, or while the host is
        // finishing.
        if(mActivity == null || mActivity.isFinishing()){
            return;
        }

        // Both requests are queued one after the other and may finish in either order;
        // dismissProgress handles both orders.
        getUserProfile(fromServer);
        loadUnfilledOrderList();
    }


    /**
     * 创建列表头部视图
     */
    private View getListHeader() {
        //profile_center_list_header
        View view = View.inflate(mActivity, R.layout.profile_center_list_header, null);
        mCompanyNameView = (TextView) view.findViewById(R.id.profile_center_companyname);
        mCompanyAddressTv = (TextView) view.findViewById(R.id.profile_center_company_address);
        mProfileCenterTip = (TextView) view.findViewById(R.id.profile_center_login_btn);
        setProfileCenterBtn(view);

        mProfileCenterMerchantBtn = (TextView) view.findViewById(R.id.profile_center_merchant_btn);


        // Without this setting the rank row gets no click listener at all.
        if(MyApplicationLike.willShowMembershipLevel()) {
            view.findViewById(R.id.profile_user_rank_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mActivity.addToOperationLog(6,1,60002,null);
                    Navigator.goUserRank(mActivity,null);
                }
            });
        }

        mProfileCenterUpdate = (TextView) view.findViewById(R.id.profile_center_update);

        // Does nothing once a user is logged in; setView also hides this tip after a profile
        // loads.
        mProfileCenterTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //如果已经登陆上则不跳转登陆页面
                if(!MyApplicationLike.hasUserInfo()) {
                    setUserInfo();
                }

            }
        });

        return view;
    }

    private void setProfileCenterBtn(View view){

        couponView = view.findViewById(R.id.profile_center_coupon);

        mMyorderCount =  (TextView)view.findViewById(R.id.profile_center_myorder_count);
        mMySaleCount = (TextView)view.findViewById(R.id.profile_center_mysale_count);
        mMySaleLayout = (LinearLayout) view.findViewById(R.id.profile_center_mysale);

        mSaleLineLayout = (LinearLayout) view.findViewById(R.id.profile_center_sale_line);
        mSaleLineNumber = (TextView) view.findViewById(R.id.profile_center_sale_line_number);

        mWishListOrderCount = (TextView)view.findViewById(R.id.profile_center_require);
        mOfferOrderCount = (TextView)view.findViewById(R.id.profile_center_offer_count);

        mPurchaseLayoutCount = (TextView) view.findViewById(R.id.purchase_layout_count);
        mWishListOrderLayout =  (LinearLayout) view.findViewById(R.id.profile_center_require_layout);
        mOfferOrderLayout =  (LinearLayout)view.findViewById(R.id.profile_center_offer_layout);
        mPurchaseLayout = (LinearLayout) view.findViewById(R.id.purchase_layout);

        // Logs first, then opens either login or the order list, depending on login state at click
        // time.
        view.findViewById(R.id.profile_center_myorder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.addToOperationLog(6,1,60004,null);

                if (!MyApplicationLike.hasUserInfo()) {
                    setUserInfo();
                } else {
                    Navigator.goMyOrder(mActivity,null);
                }
            }
        });

        // These four entries open their screens through the application context and do not check
        // for login.
        mMySaleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.goMySale(MyApplicationLike.mContext);
            }
        });

        mOfferOrderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.goOfferOrder(MyApplicationLike.mContext,null);
            }
        });

        mPurchaseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.goPurchase(MyApplicationLike.mContext,null);
            }
        });

        mWishListOrderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.goWishList(MyApplicationLike.mContext,null);
            }
        });

        mUnfilledOrderCount = (TextView) view.findViewById(R.id.profile_center_unfilled_order_count);
        mCustomerService = (TextView) view.findViewById(R.id.profile_center_customer_service);
        // Starts as the app-wide service number; setView later replaces it with the user's
        // serviceTel.
        mCustomerService.setText(MyApplicationLike.getServicePhone());
        view.findViewById(R.id.profile_center_service).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.addToOperationLog(6,1,60006,null);
                //未登录情况下
                if(!MyApplicationLike.hasUserInfo()) {
                    // When logged out, dials whatever this view currently shows, which may be a
                    // number set by an earlier setView.
                    String phone = mCustomerService.getText().toString();
                    CommonUtils.callPhone(mActivity, phone);
                } else {
                    //已经登录的情况下，使用用户的专属客服
                    String phone = MyApplicationLike.getUser().serviceTel;
                    // A logged-in user with an empty serviceTel gets no call and no fallback to
                    // the shown number.
                    if(!TextUtils.isEmpty(phone)){  
                        CommonUtils.callPhone(mActivity, phone);
                    }
                }
            }
        });
        mSaleLineLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.addToOperationLog(6,1,60006,null);
                // Dashes are stripped before the digit check, for example "400-123-4567" becomes
                // "4001234567"; any other non-digit character blocks the call.
                String phone = mSaleLineNumber.getText().toString().replace("-","");
                //判断是否为数字，如果不是数字则不拨打热线
                if(TextUtils.isDigitsOnly(phone)){
                    CommonUtils.callPhone(mActivity, phone);
                }
            }
        });
        //发货管理
        view.findViewById(R.id.profile_center_invoice_delivery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The three invoice entries below follow the same rule: open login when no user is
                // stored, otherwise open the target screen.
                if(!MyApplicationLike.hasUserInfo()){
                    setUserInfo();
                }else {
                    Navigator.goInvoiceDelivery(mActivity);
                }
            }
        });
        //提发票
        view.findViewById(R.id.profile_center_invoice_qualify).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!MyApplicationLike.hasUserInfo()){
                    setUserInfo();
                }else {
                    Navigator.goInvoiceQualify(mActivity);
                }
            }
        });
        //开发票
        view.findViewById(R.id.profile_center_invoice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!MyApplicationLike.hasUserInfo()){
                    setUserInfo();
                }else {
                    Navigator.goInvoice(mActivity);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request code, or a cancelled result, leaves the screen as it is.
        if(resultCode == Activity.RESULT_OK){
            switch (requestCode) {
                case EDIT_ADDRESS_REQUEST:
                    getUserAndUnfilledOrderData(true);
                    break;
            }
        }
    }

    @OnClick({
            R.id.loading_fail_retry
    })
    void clickListener(View view) {
        switch (view.getId()) {
            case R.id.loading_fail_retry:
                // Shows the spinner again; it stays until both reloaded requests have called
                // dismissProgress.
                progressBar.setVisibility(View.VISIBLE);
                getUserAndUnfilledOrderData(true);
                break;
            default:
                break;
        }

    }

    private void setView(final User user) {
        // Called only with a non-null user from a successful profile response; it redraws the
        // whole header.
        mProfileCenterTip.setVisibility(View.GONE);
        mProfileCenterUpdate.setVisibility(View.VISIBLE);
        // For userType 1, an empty userTitle keeps whatever name was shown before. Any other type
        // shows the mobile number instead.
        if (user.userType == 1) {
            if (!TextUtils.isEmpty(user.userTitle)) {
                mCompanyNameView.setText(user.userTitle);
            }
        } else {
            mCompanyNameView.setText(user.mobilePhone);
            mProfileCenterMerchantBtn.setVisibility(View.VISIBLE);
        }
        // The coupon entry is only ever made visible here; an empty URL later does not hide it
        // again.
        if(!TextUtils.isEmpty(user.purchaseAmountUrl)){
            couponView.setVisibility(View.VISIBLE);
        }

        couponView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the URL from the application's stored user at click time, not from the
                // user passed to setView.
                Navigator.goWebPage(mActivity,MyApplicationLike.getUser().purchaseAmountUrl,null,null);
            }
        });

        // Add takes priority: if both flags are true the label reads add. If both are false the
        // button is hidden.
        if (user.canAddAddress) {//编辑收货地址
            mProfileCenterUpdate.setText("【添加】");
        } else if (user.canModifyAddress){
            mProfileCenterUpdate.setText("【修改】");
        } else {//返回的字段都为false，就隐藏此按钮
            mProfileCenterUpdate.setVisibility(View.GONE);
        }
        mProfileCenterUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.addToOperationLog(6,1,60001,null);
                // Opens the modify screen only when adding is not allowed, so at most one of the
                // two screens opens per click. Both report back with EDIT_ADDRESS_REQUEST.
                if (MyApplicationLike.hasUserInfo() && user.canModifyAddress && !user.canAddAddress) {
                    SetUserInfoActivity.SetUserInfoInvocType refreMode = SetUserInfoActivity.SetUserInfoInvocType.JustModify;
                    Navigator.goSetUserInfoForResult(mActivity,refreMode,null,EDIT_ADDRESS_REQUEST,null);
                }

                if (MyApplicationLike.hasUserInfo() && user.canAddAddress) {
                    Navigator.goAddAddress(mActivity,EDIT_ADDRESS_REQUEST);
                }
            }
        });

        // Shown for every user type. Each case below sets the label and target for one
        // verifyStatus; a value outside 0, 1, -1 and 2 keeps the previous label and listener.
        mProfileCenterMerchantBtn.setVisibility(View.VISIBLE);
        switch (user.verifyStatus) {
            //未认证
            case 0:
                mProfileCenterMerchantBtn.setText("申请门店认证");
                mProfileCenterMerchantBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Navigator.goSetUserInfo(mActivity, SetUserInfoActivity.SetUserInfoInvocType.MerchantVerify,null,null);
                    }
                });
                break;
            //认证中
            case 1:
                mProfileCenterMerchantBtn.setText("认证中");
                mProfileCenterMerchantBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Navigator.goMerchantVerifyStatus(mActivity,null);
                    }
                });
                break;
            //认证失败
            case -1:
                mProfileCenterMerchantBtn.setText("认证失败");
                mProfileCenterMerchantBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Navigator.goMerchantVerifyStatus(mActivity,null);
                    }
                });
                break;
            //认证成功
            case 2:
                // Verified users have the button hidden; its text and listener are still set.
                mProfileCenterMerchantBtn.setVisibility(View.GONE);
                mProfileCenterMerchantBtn.setText("认证用户");
                mProfileCenterMerchantBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Navigator.goMerchantVerifyStatus(mActivity,null);
                    }
                });
                break;
            default:
        }
        StringBuilder sb = new StringBuilder();
        // Appending a null field writes the text "null"; the replace below strips it. The city is
        // skipped when it equals the province. For example, province "A", city "A", district "B",
        // street null gives "AB".
        sb.append(user.provinceName);
        if(user.provinceName==null || !user.provinceName.equals(user.cityName)){
            sb.append(user.cityName);
        }
        sb.append(user.districtName)
                .append(user.streetName);
        String address = sb.toString().replace("null","");
        //如果公司地址为空，则显示：
        if (user.detailAddress == null || TextUtils.isEmpty(user.detailAddress)) {
            mCompanyAddressTv.setText("请填写收货地址");
        } else {
            // Removes the composed region text from detailAddress before appending, so it is not
            // shown twice. For example, region "AB" with detail "ABRoad 1" shows "ABRoad 1", not
            // "ABABRoad 1".
            mCompanyAddressTv.setText(address
                    + (user.detailAddress.replace(address, "")));//这步骤确保了，地址的显示总是对的
        }
        mMyorderCount.setVisibility(View.VISIBLE);
        // Html.fromHtml colours only the number; the unit text after it stays plain.
        mMyorderCount.setText(Html.fromHtml("<font color=\"#E22319\">" + user.orderNum + "</font> 个"));

        mMySaleCount.setVisibility(View.VISIBLE);
        mMySaleCount.setText(Html.fromHtml("<font color=\"#E22319\">" + user.saleListCount + "</font> 个"));

        mSaleLineNumber.setText(user.saleLinePhone);
        mSaleLineLayout.setVisibility(View.VISIBLE);
        mMySaleLayout.setVisibility(View.VISIBLE);

        //仅商户用户显示需求单、报价单和采购入口
        if(MyApplicationLike.isMerchantUser()){
            mWishListOrderLayout.setVisibility(View.VISIBLE);
            mWishListOrderCount.setText(Html.fromHtml("<font color=\"#E22319\">" +user.wishListCount + "</font> 个"));

            mOfferOrderLayout.setVisibility(View.VISIBLE);
            mOfferOrderCount.setText(Html.fromHtml("<font color=\"#E22319\">" + user.wishOrderListCount  + "</font> 个"));

            mPurchaseLayout.setVisibility(View.VISIBLE);
            mPurchaseLayoutCount.setText(Html.fromHtml("<font color=\"#E22319\">" + user.purchaseCount  + "</font> 个"));
        } else {
            mWishListOrderLayout.setVisibility(View.GONE);
            mOfferOrderLayout.setVisibility(View.GONE);
            mPurchaseLayout.setVisibility(View.GONE);
        }
        mCustomerService.setText(user.serviceTel);
    }

    public void loadUnfilledOrderList() {
        hasLoadGoodsList = false;    
        ServiceFactory.getInstance().create(OrderService.class)
                .getUnFinishedList(MyApplicationLike.getUserId())
                .enqueue(new ResultCallback<List<Order>>() {
                    @Override
                    public void onSuccess(Result<List<Order>> response, List<Order> data) {
                        hasLoadGoodsList = true;
                        // A null or empty list leaves the previous count text and adapter rows as
                        // they were.
                        if(data != null && data.size() > 0){
                            mUnfilledOrderCount.setVisibility(View.VISIBLE);
                            mUnfilledOrderCount.setText(Html.fromHtml("<font color=\"#E22319\">"
                                    + data.size() + "</font>" + " 个未完成购物订单"));
                            mAdapter.refreshUIByReplaceData(data);
                        }
                        dismissProgress();
                    }
                    @Override
                    public void onFailure(ErrorType errorType) {
                        // Failure still marks the list as done, so a failed order request cannot
                        // keep the spinner up forever.
                        hasLoadGoodsList = true;
                        dismissProgress();
                    }
                });
    }

    private void getUserProfile(boolean fromServer){
        hasLoadUserInfo = false;
        // fromServer is passed straight to createWithRefresh.
        ServiceFactory.getInstance().createWithRefresh(fromServer, UserService.class)
                .getUserProfile(MyApplicationLike.getUserId())
                .enqueue(new ResultCallback<User>() {
                    @Override
                    public void onSuccess(Result<User> response, User data) {
                        hasLoadUserInfo = true;
                        dismissProgress();
                        failedLayout.setVisibility(View.GONE);
                        swipeRefresh.setVisibility(View.VISIBLE);
                        if (data != null) {
                            // The stored user gets its id from the application's current user id
                            // before it is saved and drawn.
                            data.userId = MyApplicationLike.getUserId();
                            MyApplicationLike.addUser(data);
                            setView(data);
                        }
                    }

                    @Override
                    public void onFailure(ErrorType errorType) {
                        hasLoadUserInfo = true;
                        dismissProgress();
                        // Failure hides the whole swipe area, list included, behind the retry
                        // layout; the next success reverses this.
                        failedLayout.setVisibility(View.VISIBLE);
                        swipeRefresh.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Example: if the profile answers first, hasLoadGoodsList is still false, so nothing is
     * hidden; when the orders callback arrives, both flags are true and the spinner and refresh
     * indicator go away.
     */
    private void dismissProgress(){
        //必须要有两个请求都完成的基础上才去隐藏加载框
        if(hasLoadUserInfo && hasLoadGoodsList){
            progressBar.setVisibility(View.GONE);
            swipeRefresh.setRefreshing(false);
        }
    }

    /**
     * Created when the fragment is constructed, so getLifecycle returns the same registry for the
     * fragment's whole life.
     */
    LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);

    @Override
    public LifecycleRegistry getLifecycle() {
        return lifecycleRegistry;
    }
}
