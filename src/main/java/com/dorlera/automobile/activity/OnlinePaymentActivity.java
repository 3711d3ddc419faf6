/*
 * Shows an order's payment summary and the user's bound bank cards, then starts a LianPay payment
 * with the card the user picks. onCreateActivity reads the order id and flags from the intent and
 * starts two independent requests. getOrderData fills price, own and sn. getBankData either lists
 * the cards or, when there are none, embeds a BindBankCardFragment. Either reply can arrive first,
 * so each callback passes the order info to the fragment if the other has already made it
 * available. Confirming a card calls payByLLPay, which fetches pay parameters and hands them to
 * LianPayHelper; isLop picks the endpoint for every request.
 */
package com.dorlera.automobile.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorlera.automobile.MyApplicationLike;
import com.dorlera.automobile.R;
import com.dorlera.automobile.adapter.BankListAdapter;
import com.dorlera.automobile.adapter.BaseRecyclerListAdapter;
import com.dorlera.automobile.base.BaseActivity;
import com.dorlera.automobile.entity.Bank;
import com.dorlera.automobile.entity.ErrorType;
import com.dorlera.automobile.entity.Order;
import com.dorlera.automobile.fragment.BindBankCardFragment;
import com.dorlera.automobile.rest.model.LianBindCardPayParams;
import com.dorlera.automobile.rest.model.LianOfferPayParams;
import com.dorlera.automobile.rest.model.LianPayResult;
import com.dorlera.automobile.rest.model.Result;
import com.dorlera.automobile.rest.service.PaymentService;
import com.dorlera.automobile.view.ListRecyclerView;

import java.util.List;

import unnamed.CommonUtils;
import unnamed.LianPayHelper;
import unnamed.Navigator;
import unnamed.PayResultHandler;
import unnamed.ResultCallback;
import unnamed.ServiceFactory;

public class OnlinePaymentActivity extends BaseActivity {
    @BindView(R.id.bind_bank_card_fragment)
    View mBindBankCardFragment;

    @BindView(R.id.loading_fail_layout)
    LinearLayout failedLayout;

    @BindView(R.id.payment_msg_layout)
    LinearLayout mPaymentMsgLayout;

    @BindView(R.id.bind_bank_card_list_layout)
    View mBindBankCardListLayout;

    @BindView(R.id.bind_bank_card_list)
    ListRecyclerView mListRecyclerView;

    @BindView(com.gunner4life.im.R.id.progress)
    ProgressBar progressBar;

    /**
     * Request code for the bind-card screen; onActivityResult acts only on results that carry it.
     */
    private static final int GO_TO_BIND_BANK_CARD = 1;
    /**
     * Read from the launching intent; orderId defaults to 0 and the flags to false when an extra
     * is absent.
     */
    private int orderId;
    private boolean isLop;
    private boolean isContact;
    private boolean isSupplierOrder;
    private PaymentService paymentService;
    private ProgressDialog mProgressDialog;
    private AlertDialog.Builder mAlertDialog;
    private BankListAdapter mAdapter;
    /**
     * Formatted order lines, null until getOrderData succeeds; getBankData checks price to know
     * whether they can be handed to a new fragment yet.
     */
    private Spanned price;
    private String own;
    private String sn;
    /**
     * Set only when the card list comes back null or empty; getOrderData pushes order info into it
     * if it already exists.
     */
    private BindBankCardFragment mIndexFragment;

    public OnlinePaymentActivity() {
        // One service instance per activity, used by every request below.
        paymentService = ServiceFactory.getInstance().create(PaymentService.class);
    }

    @Override
    protected int getContentLayout() {
        return R.layout.online_payment_activity;
    }

    @OnClick({R.id.add_bank_card_btn, R.id.loading_fail_retry})
    void onClick(View v){
        switch (v.getId()) {
            case R.id.loading_fail_retry:
                progressBar.setVisibility(View.VISIBLE);
                // Only the card list is reloaded here; the spinner shown first stays up until a
                // callback calls dismissProgress.
                getBankData();
                break;
            case R.id.add_bank_card_btn:
                // Opens the bind-card screen for a result, passing the order id and flags so that
                // screen can pay for this same order.
                Navigator.toBindBankCard(thisActivity, orderId, isLop, isSupplierOrder, GO_TO_BIND_BANK_CARD, null);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful bind-card flow also finishes this screen and passes RESULT_OK back to
        // whoever opened it; any other result leaves this screen open.
        if (GO_TO_BIND_BANK_CARD == requestCode && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onCreateActivity(Bundle savedInstanceState, Intent intent) {
        initActionBar("在线支付");
        setWillShowBadge(false);
        orderId = intent.getIntExtra("orderId", 0);
        isLop = intent.getBooleanExtra("isLop", false);
        isContact = intent.getBooleanExtra("isContact", false);
        isSupplierOrder = intent.getBooleanExtra("isSupplierOrder", false);
        rightActionIcon.setBackgroundResource(R.drawable.actionbar_reload);
        rightActionIcon.setText("刷新");
        // The refresh action stays hidden until the order request fails; its click repeats
        // getOrderData.
        rightActionLayout.setVisibility(View.GONE);
        rightActionIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getOrderData();
            }
        });

        mAdapter = new BankListAdapter();
        // The header row shows the order summary that setHeaderData supplies once the order loads.
        mAdapter.setHasHeader(true);
        mAdapter.setOnRecyclerViewItemClickListener(new BaseRecyclerListAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                if (position > mAdapter.getCount()) {
                    return;
                }
                final Bank bank = mAdapter.getData().get(position);
                String bankName = bank.bankName;
                // Built per click so the message and payment use the bank just selected
                mAlertDialog = new AlertDialog.Builder(mContext)
                        .setCancelable(false)
                        .setMessage(String.format("是否使用%s进行支付？", bankName))
                        .setPositiveButton("是", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Only the positive button pays; the negative button does nothing
                                // beyond letting the dialog close.
                                payByLLPay(bank);
                            }
                        })
                        .setNegativeButton("否", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                mAlertDialog.show();
            }
        });
        mListRecyclerView.setAdapter(mAdapter);

        // Both requests run at once and may finish in either order; the shared fields let the
        // later one complete the fragment's order info.
        getOrderData();
        getBankData();
    }

    private void getOrderData() {
        // dismissProgress later closes whichever dialog this field holds.
        mProgressDialog = CommonUtils.createProgressDialog(this);
        ResultCallback<Order> callback = new ResultCallback<Order>() {
            @Override
            public void onSuccess(Result<Order> result, Order order) {
                dismissProgress();
                if (order != null) {
                    mPaymentMsgLayout.setVisibility(View.VISIBLE);
                    // Prepaid orders get a different label; the amount sits inside a font tag, so
                    // an orderAmount of 120 is shown as ￥120 in #ca4c4d after the label.
                    price = Html.fromHtml(order.isPrepay ? String.format("预付金额：<font color=\"#ca4c4d\">￥%s", order.orderAmount) :
                            String.format("应付金额： <font color=\"#ca4c4d\">￥%s", order.orderAmount));
                    own = String.format("收  款  方： %s", order.sellerNick);
                    sn = String.format("订单编号： %s", order.orderSn);
                    // Non-null only if the card list came back empty first; otherwise getBankData
                    // passes these values when it builds the fragment.
                    if (mIndexFragment != null) {
                        mIndexFragment.setLianPayInfo(price, own, sn);
                    }
                    mAdapter.setHeaderData(price, own, sn);
                }
            }

            @Override
            public void onFailure(ErrorType errorType) {
                dismissProgress();
                // Failure reveals the refresh action so the user can retry loading the order.
                rightActionLayout.setVisibility(View.VISIBLE);

            }
        };
        if (isLop) {
            paymentService.getCashierOrderInfoForLop(orderId).enqueue(callback);
        } else {
            // Contact orders send 1 as the second argument; all other orders send null.
            paymentService.getCashierOrderInfo(orderId, isContact ? 1 : null).enqueue(callback);
        }
    }

    private void payByLLPay(Bank bank) {
        mProgressDialog = CommonUtils.createProgressDialog(this);
        ResultCallback<LianPayResult> callback = new ResultCallback<LianPayResult>() {
            @Override
            public void onSuccess(Result<LianPayResult> result, LianPayResult payResult) {
                dismissProgress();
                if (payResult != null) {
                    // The server-built payStr goes to LianPayHelper, with a PayResultHandler tied
                    // to this activity and orderId; a type of 1 sets the last flag.
                    new LianPayHelper().pay(payResult.payStr, PayResultHandler.create(OnlinePaymentActivity.this, orderId),
                            2, OnlinePaymentActivity.this, payResult.type == 1);
                }
            }

            @Override
            public void onFailure(ErrorType errorType) {
                dismissProgress();
            }
        };
        if (isLop) {
            // The Lop path includes the current user id, while the other path sends
            // isSupplierOrder instead; both carry the chosen card's noAgree and cardType.
            LianOfferPayParams params = new LianOfferPayParams(MyApplicationLike.getUserId(), orderId, bank.noAgree, bank.cardType);
            paymentService.getLianPayParamsForLop(params).enqueue(callback);
        } else {
            LianBindCardPayParams params = new LianBindCardPayParams(orderId, bank.noAgree, bank.cardType, isSupplierOrder);
            paymentService.getBindCardLianPayParams(params).enqueue(callback);
        }
    }

    private void getBankData() {
        paymentService.getBindCardList(MyApplicationLike.getUserId()).enqueue(new ResultCallback<List<Bank>>() {
            @Override
            public void onSuccess(Result<List<Bank>> result, List<Bank> list) {
                // Hides both the spinner and any dialog, since this reply may be the last to
                // arrive.
                dismissProgress();
                failedLayout.setVisibility(View.GONE);
                // A non-empty list shows the card list; a null or empty list swaps in a fragment
                // for binding a first card.
                if (list != null && list.size() > 0) {
                    mBindBankCardListLayout.setVisibility(View.VISIBLE);
                    mBindBankCardFragment.setVisibility(View.GONE);
                    mAdapter.refreshViewByReplaceData(list);
                } else {
                    mBindBankCardListLayout.setVisibility(View.GONE);
                    mBindBankCardFragment.setVisibility(View.VISIBLE);
                    // A new fragment is built on every empty reply, and replace removes any
                    // earlier one from the container.
                    mIndexFragment = BindBankCardFragment.build(orderId, isLop, isSupplierOrder);
                    // price is still null if the order has not loaded; in that case getOrderData
                    // fills the fragment when its reply comes.
                    if (price != null) {
                        mIndexFragment.setLianPayInfo(price, own, sn);
                    }
                    FragmentManager sm = getSupportFragmentManager();
                    FragmentTransaction ft = sm.beginTransaction();
                    ft.replace(R.id.bind_bank_card_fragment, mIndexFragment);
                    ft.commit();
                }
            }

            @Override
            public void onFailure(ErrorType errorType) {
                dismissProgress();
                // The retry button inside this layout calls getBankData again.
                failedLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Every callback calls this on both success and failure; the checks let it run when no dialog
     * was created or the dialog is already closed.
     */
    private void dismissProgress() {
        progressBar.setVisibility(View.GONE);
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }
}
