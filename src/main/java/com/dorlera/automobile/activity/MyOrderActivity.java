/*
 * Shows the signed-in user's orders as a list that loads ten orders at a time and fetches the next
 * page when the list is scrolled to the bottom. mPageIndex counts the pages already loaded. It
 * sets the request offset and decides whether a response replaces the list or is appended to it.
 * The adapter calls back into the per-order actions (cancel, pay, sign, remind, track, apply for
 * service, confirm account period). Cancel, sign and account confirmation all end by setting
 * mPageIndex back to 0 and reloading, so the first page replaces the stale list.
 */
package com.dorlera.automobile.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorlera.automobile.MyApplicationLike;
import com.dorlera.automobile.R;
import com.dorlera.automobile.adapter.OrderListAdapter;
import com.dorlera.automobile.base.BaseActivity;
import com.dorlera.automobile.commonbusiness.http.util.RestClient;
import com.dorlera.automobile.commonbusiness.provider.facade.UserModuleFacade;
import com.dorlera.automobile.entity.ErrorType;
import com.dorlera.automobile.rest.model.OrderListResult;
import com.dorlera.automobile.rest.model.OrderRemindResult;
import com.dorlera.automobile.rest.model.Result;
import com.dorlera.automobile.rest.service.OrderService;
import com.dorlera.automobile.rest.util.TQNetworkCallback;
import com.dorlera.automobile.util.ActivityUtil;
import com.dorlera.automobile.view.VerificationCodeAlertDialog;
import com.dorlera.automobile.view.ListRecyclerView;

import kotlin.Unit;
import unnamed.Navigator;
import unnamed.CommonUtils;
import unnamed.ResultCallback;
import unnamed.ServiceFactory;

/**
 * Acts as the adapter's listener, so every button on an order row ends up in one of the action
 * methods below.
 */
public class MyOrderActivity extends BaseActivity implements OrderListAdapter.OnOrderListAdapterListener {

    @BindView(R.id.my_order_listview)
    ListRecyclerView mOrderListView;
    @BindView(com.gunner4life.im.R.id.progress)
    ProgressBar mProgressBar;
    @BindView(R.id.empty_text)
    TextView mEmptyTextView;
    @BindView(R.id.loading_fail_layout)
    LinearLayout mFailedLayout;


    private OrderListAdapter mAdapter;
    /**
     * Number of pages loaded so far, and also the index of the next page to request; 0 means the
     * next response replaces the whole list.
     */
    private int mPageIndex = 0;

    /**
     * Created only by signOrder; dismissProgress closes it along with the progress bar.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Created once per activity and shared by the list, cancel, remind and sign requests;
     * confirmAccount builds its own service through RestClient instead.
     */
    private OrderService orderService = ServiceFactory.getInstance().create(OrderService.class);

    /**
     * Retry on the load-failure layout reruns initData with the current mPageIndex, so it retries
     * whichever page failed.
     */
    @OnClick({R.id.loading_fail_retry})
    void clickListener(View view) {
        switch (view.getId()) {
            case R.id.loading_fail_retry:
                initData();
                break;
            default:
                break;
        }
    }

    @Override
    protected int getContentLayout() {
        return R.layout.my_order;
    }

    @Override
    protected void onCreateActivity(Bundle savedInstanceState, Intent intent) {
        initActionBar("我的订单");
        initView();
        initEmptyView();
        initData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Resetting to page 0 makes the reload replace the list instead of appending a duplicate
        // first page.
        super.onNewIntent(intent);
        mPageIndex = 0;
        initData();
    }

    /**
     * Without user info no request is made; the spinner is hidden and the empty layout is shown
     * directly.
     */
    private void initData() {
        mProgressBar.setVisibility(View.VISIBLE);
        if (MyApplicationLike.hasUserInfo()) {
            loadData();
        } else {
            dismissProgress();
            showEmptyLayout();
        }
    }

    private void initEmptyView() {
        mEmptyTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.empty_order, 0, 0);
        mEmptyTextView.setText("您还没有淘汽哦!");
    }

    private void showEmptyLayout() {
        mOrderListView.setVisibility(View.GONE);
        mEmptyTextView.setVisibility(View.VISIBLE);
    }

    /**
     * The list itself switches between the empty view and the failed view, and calls
     * requestNextPage when it is scrolled to the end.
     */
    private void initView() {
        mAdapter = new OrderListAdapter(thisActivity);
        mOrderListView.setAdapter(mAdapter);
        mOrderListView.setEmptyView(mEmptyTextView);
        mOrderListView.setFailedView(mFailedLayout);
        mAdapter.setOnOrderListAdapterListener(this);
        mOrderListView.setOnRecyclerViewScrollBottomListener(new ListRecyclerView.OnRecyclerViewScrollBottomListener() {
            @Override
            public void requestNextPage() {
                // Paging reuses loadData; the page requested depends only on mPageIndex at that
                // moment.
                loadData();
            }
        });
    }

    private void loadData() {
        // Does nothing if the user info has gone, so callers that showed a spinner leave it
        // visible in that case.
        if (MyApplicationLike.hasUserInfo()) {
            // Offset is mPageIndex * 10 with a limit of 10, e.g. mPageIndex 2 requests orders 20
            // to 29.
            orderService.getOrderList(MyApplicationLike.getUserId(), mPageIndex * 10, 10).enqueue(new ResultCallback<OrderListResult>() {
                @Override
                public void onSuccess(Result<OrderListResult> result, OrderListResult item) {
                    if (item != null) {
                        // Only an empty first page counts as "no orders"; mPageIndex is not
                        // advanced, so a later reload asks for page 0 again.
                        if (mPageIndex == 0 && item.orderList.size() == 0) {
//                          没有数据，显示无数据页面
                            showEmptyLayout();
                        } else {

                            // Page 0 replaces the adapter data, for the first load and every
                            // reset; later pages are appended.
                            if (mPageIndex == 0) {
                                mAdapter.refreshViewByReplaceData(item.orderList);
                            } else {
                                mAdapter.refreshViewByAddData(item.orderList);
                            }
//                          加载成功刷新列表
                            mOrderListView.renderViewByResult(false, 10, item.orderList.size() == 0);
                            // Advances even when a later page is empty, so the next scroll asks
                            // for the page after it.
                            mPageIndex++;
                        }
                    }
                    // A null item leaves the list unchanged but still hides the spinner.
                    dismissProgress();
                }

                @Override
                public void onFailure(ErrorType errorType) {
                    // Tells the list whether the failure happened on the first page or while
                    // paging further.
                    mOrderListView.renderViewByResult(mPageIndex == 0);
                    dismissProgress();
                }
            });
        }
    }

    private void dismissProgress() {
        // Null check because the bar can be unbound; the dialog reference is kept after dismiss,
        // so calling this again dismisses it again.
        if (mProgressBar != null && mProgressBar.getVisibility() == View.VISIBLE) {
            mProgressBar.setVisibility(View.GONE);
        }
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void cancelOrder(final int orderId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("是否取消订单？");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                mProgressBar.setVisibility(View.VISIBLE);

                orderService.cancelOrder(orderId, MyApplicationLike.getUserId()).enqueue(new TQNetworkCallback<String>(String.class) {
                    @Override
                    public void onSuccess(com.dorlera.automobile.commonbusiness.http.entity.Result<String> result, String item) {
                        // The list is reloaded from page 0 after 1500 ms instead of right away,
                        // through a Handler message.
                        dismissProgress();
                        CommonUtils.showToast(mContext, "取消订单处理中");
                        // reload the first page after a short delay
                        new Handler(new Handler.Callback() {
                            @Override
                            public boolean handleMessage(Message msg) {
                                mPageIndex = 0;
                                loadData();
                                return true;
                            }
                        }).sendEmptyMessageDelayed(0, 1500);
                    }

                    @Override
                    public void onFailure(com.dorlera.automobile.commonbusiness.http.entity.ErrorType errorType) {
                        dismissProgress();
                    }
                });

            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    public void payOrder(int orderId, String type) {
        // type is not used; this goes to the same payment screen as repayOrder.
        Navigator.navigateToPayment(thisActivity, orderId, false);
    }

    /**
     * Sends a reminder for the order and shows the server's message only when one is returned; on
     * failure only the spinner is hidden.
     */
    public void onItemRedmin(int orderId) {
        mProgressBar.setVisibility(View.VISIBLE);
        orderService.remindOrder(orderId).enqueue(new ResultCallback<OrderRemindResult>() {
            @Override
            public void onSuccess(Result<OrderRemindResult> result, OrderRemindResult item) {
                dismissProgress();
                if (item != null && !TextUtils.isEmpty(item.message)) {
                    CommonUtils.showToast(thisActivity, item.message);
                }
            }

            @Override
            public void onFailure(ErrorType errorType) {
                dismissProgress();
            }
        });
    }

    public void onItemTrack(int position) {
        // Passes the whole order at that adapter position, unlike onItemClick, which passes only
        // its id.
        Navigator.navigateToTrack(this, mAdapter.getData().get(position), null);
    }

    @Override
    public void onItemClick(int position) {
        // Position indexes the adapter's current data, so it must match what is shown.
        Navigator.navigateToOrderDetail(thisActivity, mAdapter.getData().get(position).orderId, null);
    }

    @Override
    public void signOrder(int orderId) {
        // Uses a modal progress dialog rather than the inline bar; on success the first page is
        // reloaded after 1500 ms.
        mProgressDialog = CommonUtils.showProgressDialog(thisActivity);
        orderService.signOrder(orderId, MyApplicationLike.getUserId()).enqueue(new ResultCallback<String>() {
            @Override
            public void onSuccess(Result<String> result, String item) {
                dismissProgress();
                // reload the first page after a short delay
                new Handler(new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message msg) {
                        mPageIndex = 0;
                        loadData();
                        return true;
                    }
                }).sendEmptyMessageDelayed(0, 1500);
            }

            @Override
            public void onFailure(ErrorType errorType) {
                dismissProgress();
            }
        });
    }

    @Override
    public void applyService(int orderId) {
        // Request code 1 is used when starting the after-sale application screen for a result.
        ActivityUtil.startSaleApplyForResult(thisActivity, orderId, 1);
    }

    @Override
    public void repayOrder(int orderId) {
        // Same navigation as payOrder, with the same false flag.
        Navigator.navigateToPayment(thisActivity, orderId, false);
    }

    /**
     * As on the order detail: the server sends the SMS code, then the dialog confirms with it and
     * the list reloads.
     */
    @Override
    public void confirmAccount(final String orderSn) {
        // When isMergedPhone() returns false, the method shows a toast naming the main phone and
        // returns without sending any request.
        if (!UserModuleFacade.isMergedPhone()) {
            CommonUtils.showToast(thisActivity, "您的手机号已被合并，请使用主手机号(" + UserModuleFacade.getMainPhone() + ")登录再申请账期！");
            return;
        }
        RestClient.getInstance().createService(OrderService.class)
                .confirmAccountPeriod(UserModuleFacade.isVerified(), orderSn)
                .enqueue(new TQNetworkCallback<String>(String.class) {
                    @Override
                    public void onSuccess(com.dorlera.automobile.commonbusiness.http.entity.Result<String> result, String data) {
                        // The Kotlin-typed callback must return Unit.INSTANCE; it resets to page 0
                        // and reloads after the dialog confirms.
                        VerificationCodeAlertDialog.show(thisActivity, orderSn, () -> {
                            mPageIndex = 0;
                            loadData();
                            return Unit.INSTANCE;
                        });
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logs an operation entry each time the screen becomes visible, with 2 as the second
        // argument; onPause logs the same entry with 3.
        addToOperationLog(23, 2, 0, null);

    }

    @Override
    protected void onPause() {
        // Logged before super.onPause so that the entry is written while the activity is still in
        // its resumed state.
        addToOperationLog(23, 3, 0, null);
        super.onPause();
    }
}
