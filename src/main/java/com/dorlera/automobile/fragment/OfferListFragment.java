/*
 * Shows a paged list of offers for one status code, loaded ten at a time from RequireOrderService,
 * and carries out the actions the list adapter reports back through OfferListActionListener.
 * afterViews wires up the adapter, pull-to-refresh and scroll-to-bottom paging, and each of these
 * ends in loadData. loadData replaces the list when pageIndex is 0 and appends to it otherwise. A
 * confirmed receipt, or a successful cancel screen, leads back to refreshData. Paying first stores
 * the offer id in offerListId, then either starts a pay screen whose result returns in
 * onActivityResult or calls AlipayHelper, whose outcome arrives through mHandler; both paths end
 * in paySuccess or payFailed.
 */
package com.dorlera.automobile.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.dorlera.automobile.MyApplicationLike;
import com.dorlera.automobile.R;
import com.dorlera.automobile.adapter.OfferListAdapter;
import com.dorlera.automobile.base.BaseFragment;
import com.dorlera.automobile.entity.ErrorType;
import com.dorlera.automobile.entity.LopOffer;
import com.dorlera.automobile.interfaces.OfferListActionListener;
import com.dorlera.automobile.rest.model.AlipayResult;
import com.dorlera.automobile.rest.model.ReceiveGoodsParams;
import com.dorlera.automobile.rest.model.Result;
import com.dorlera.automobile.rest.service.OrderService;
import com.dorlera.automobile.rest.service.RequireOrderService;
import com.dorlera.automobile.view.ListRecyclerView;

import java.util.ArrayList;
import java.util.List;

import unnamed.AlipayHelper;
import unnamed.AlipayResultParser;
import unnamed.ServiceFactory;
import unnamed.ResultCallback;
import unnamed.Navigator;
import unnamed.CommonUtils;

public class OfferListFragment extends BaseFragment implements OfferListActionListener {
    /**
     * Argument key written by build and read back in afterViews.
     */
    private static final String STATUS = "status";

    /**
     * Must differ from GO_TO_LL_PAY (3), so that onActivityResult can tell the two returning
     * screens apart.
     */
    private static final int REQUIRE_ORDER_CANCEL_REQUEST_CODE = 2;

    private OfferListAdapter adapter;
    private int status;
    /**
     * Zero-based index of the next page to fetch; it advances only after a successful load.
     */
    private int pageIndex = 0;

    @BindView(R.id.offer_list_swipe) SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.offer_list_list) ListRecyclerView recyclerView;
    @BindView(com.gunner4life.im.R.id.progress) ProgressBar progress;
    @BindView(R.id.lop_empty_root_layout) LinearLayout emptyLayout;
    @BindView(R.id.lop_empty_layout_text) TextView emptyText;
    @BindView(R.id.lop_empty_layout_footer) LinearLayout nextLayout;

    /**
     * Use this factory to create the fragment: afterViews reads status from the arguments, and a
     * fragment created without arguments gets null from getArguments() there.
     */
    public static OfferListFragment build(int status) {
        final OfferListFragment fragment = new OfferListFragment();
        final Bundle arg = new Bundle();
        arg.putInt(STATUS, status);
        fragment.setArguments(arg);
        return fragment;
    }

    @Override protected int getContentLayout() {
        return R.layout.offer_list;
    }

    @Override protected void afterViews() {
        this.status = getArguments().getInt(STATUS);

        adapter = new OfferListAdapter(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setEmptyView(emptyLayout);
        emptyText.setText("您还没有相关的订单!");
        emptyText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.img_expression_list);
        nextLayout.setVisibility(View.GONE);
        // Reaching the bottom calls loadData without resetting pageIndex, so it fetches the page
        // after the last one loaded.
        recyclerView.setOnRecyclerViewScrollBottomListener(
                new ListRecyclerView.OnRecyclerViewScrollBottomListener() {
                    @Override public void requestNextPage() {
                        loadData();
                    }
                });
        recyclerView.removeItemDecoration();
        swipeRefreshLayout.setColorSchemeResources(R.color.compat_holo_blue_bright,
                R.color.compat_holo_green_light, R.color.compat_holo_orange_light,
                R.color.compat_holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override public void onRefresh() {
                refreshData();
            }
        });
        // pageIndex is still 0 here, so the first result replaces the adapter contents.
        loadData();
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes other than these two are ignored.
        switch (requestCode) {
            case REQUIRE_ORDER_CANCEL_REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    refreshData();
                }
                break;
            case GO_TO_LL_PAY:
                // Any result other than RESULT_OK, including the user backing out, counts as a
                // failed payment.
                if (resultCode == Activity.RESULT_OK) {
                    paySuccess();
                } else {
                    payFailed();
                }
                break;
        }
    }

    private void refreshData() {
        // Resetting to 0 makes the next successful load replace the list instead of appending to
        // it.
        pageIndex = 0;
        loadData();
    }

    private void loadData() {
        final RequireOrderService rest =
                ServiceFactory.getInstance().create(RequireOrderService.class);
        // Offset is pageIndex * 10 and count is 10; for example, pageIndex 2 requests items 20 to
        // 29.
        rest.getOfferList(status, pageIndex * 10, 10)
                .enqueue(new ResultCallback<List<LopOffer>>() {
                    @Override
                    public void onSuccess(Result<List<LopOffer>> result, List<LopOffer> data) {
                        dismissProgress();
                        // A null body is treated as an empty page, so the adapter calls and the
                        // size check below never see null.
                        if (data == null) {
                            data = new ArrayList<>();
                        }
                        if (pageIndex == 0) {
                            adapter.refreshViewByReplaceData(data);
                        } else {
                            adapter.refreshViewByAddData(data);
                        }
                        // Also reports whether this page came back empty.
                        recyclerView.renderViewByResult(false, 10,
                                data.size() == 0);
                        // Only reached on success, so the next call asks for the following page.
                        pageIndex++;
                    }

                    @Override public void onFailure(ErrorType error) {
                        dismissProgress();
                        // pageIndex is left unchanged, so the next scroll to the bottom retries
                        // the same page; the flag tells whether the failed load was the first
                        // page.
                        recyclerView.renderViewByResult(pageIndex == 0);
                    }
                });
    }

    /**
     * Clears both indicators, because a load may have been started by pull-to-refresh or by an
     * action that showed the progress bar.
     */
    private void dismissProgress() {
        progress.setVisibility(View.GONE);
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override public void onReceiveGoodsAction(final LopOffer offer) {
        // The receipt is posted only after the user confirms in this dialog.
        new AlertDialog.Builder(getActivity()).setMessage("是否确定已收到货")
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        progress.setVisibility(View.VISIBLE);
                        ServiceFactory.getInstance()
                                .create(RequireOrderService.class)
                                .receiveGoods(new ReceiveGoodsParams(offer.offerListSn))
                                .enqueue(new ResultCallback<Integer>() {
                                    @Override
                                    public void onSuccess(Result<Integer> result, Integer data) {
                                        // Progress is not hidden here; the reload started by
                                        // refreshData hides it when it succeeds or fails.
                                        refreshData();
                                    }

                                    @Override public void onFailure(ErrorType error) {
                                        dismissProgress();
                                    }
                                });
                    }
                })
                .setNegativeButton("否", new DialogInterface.OnClickListener() {
                    // Declining only closes the dialog.
                    @Override public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .show();
    }

    @Override public void onCancelOrderAction(LopOffer offer) {
        // Started for a result; RESULT_OK on return triggers refreshData in onActivityResult.
        Navigator.toCancelOrder(getActivity(), offer.wishListId, offer.id,
                REQUIRE_ORDER_CANCEL_REQUEST_CODE, null);
    }

    @Override public void onPayOrderAction(LopOffer offer) {
        pay(offer);
    }

    private void pay(LopOffer offer) {
        // Saved before branching because paySuccess runs later, from onActivityResult or mHandler,
        // and opens the detail of this offer. A paymentCode other than the two below starts no
        // payment.
        offerListId = offer.id;
        if ("lianpay_mobile".equals(offer.paymentCode)) {
            payByLL(offer.id);
        } else if ("alipay_mobile".equals(offer.paymentCode)) {
            payByAlipay(offer.id);
        }
    }

    /**
     * Fetches the payment data for the offer and passes data.param to AlipayHelper along with
     * mHandler, so the outcome can be posted back to it. A null body ends with no payment and no
     * failure toast.
     */
    private void payByAlipay(final int offerListId) {
        progress.setVisibility(View.VISIBLE);
        ServiceFactory.getInstance()
                .create(OrderService.class)
                .getAlipayInfoForLop(offerListId)
                .enqueue(new ResultCallback<AlipayResult>() {
                    @Override
                    public void onSuccess(Result<AlipayResult> result, AlipayResult data) {
                        dismissProgress();
                        if (data != null) {
                            AlipayHelper.pay(getActivity(), data.param, mHandler);
                        }
                    }

                    @Override public void onFailure(ErrorType error) {
                        dismissProgress();
                        payFailed();
                    }
                });
    }

    /**
     * Request code for the pay screen, checked in onActivityResult.
     */
    private static final int GO_TO_LL_PAY = 3;
    private int offerListId;

    private void payByLL(int offerId) {
        Navigator.toLianPay(getActivity(), offerId, true, false, GO_TO_LL_PAY, null);
    }

    /**
     * Created with the no-argument constructor, so it handles messages on the looper of the thread
     * that creates the fragment. A message whose what is 1 carries the result string that
     * AlipayResultParser reads; other what values are ignored.
     */
    private Handler mHandler = new Handler() {
        @Override public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String resultInfo = (String) msg.obj;
                    AlipayResultParser resultParser = new AlipayResultParser(resultInfo);
                    // "9000" marks a successful payment
                    if (TextUtils.equals(resultParser.getResultStatus(), "9000")) {
                        paySuccess();
                    } else {
                        payFailed();
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private void paySuccess() {
        // Opens the detail of the paid offer and closes the host activity, instead of refreshing
        // this list.
        Navigator.toOfferDetail(getActivity(), offerListId, null);
        getActivity().finish();
    }

    private void payFailed() {
        // Shown through the application-wide context rather than getActivity().
        CommonUtils.showToast(MyApplicationLike.mContext, "抱歉，支付失败");
    }
}
