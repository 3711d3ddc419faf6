/*
 * Drives card payment for one order. onClick validates the three inputs. checkBankCard then asks
 * the server whether the card is supported, and payByLLPay fetches pay parameters and starts the
 * payment. These methods share mBankCardCheckStatus, cardType and mBankCardPosting, and their
 * order matters: payByLLPay sends the cardType that only a supported check result stores. Editing
 * the card number resets the status so the next press checks again, and leaving the card field
 * starts a check early. The order details for the header can be set before or after the views are
 * bound.
 */
package com.dorlera.automobile.fragment;

import android.app.ProgressDialog;
import android.graphics.Paint;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorlera.automobile.MyApplicationLike;
import com.dorlera.automobile.R;
import com.dorlera.automobile.base.BaseFragment;
import com.dorlera.automobile.entity.Bank;
import com.dorlera.automobile.entity.ErrorType;
import com.dorlera.automobile.rest.model.LianOfferPayParams;
import com.dorlera.automobile.rest.model.LianPayCardBinParams;
import com.dorlera.automobile.rest.model.LianPayResult;
import com.dorlera.automobile.rest.model.LianUnBindCardPayParams;
import com.dorlera.automobile.rest.model.Result;
import com.dorlera.automobile.rest.service.PaymentService;

import unnamed.LianPayHelper;
import unnamed.PayResultHandler;
import unnamed.ServiceFactory;
import unnamed.ResultCallback;
import unnamed.Navigator;
import unnamed.CommonUtils;

/**
 * Collects card number, name and ID number and checks the card with the server. Once the card is
 * supported, it requests pay parameters and hands them to LianPayHelper. mBankCardCheckStatus keeps
 * the last check result. mBankCardPosting marks that next was pressed, so payment should follow a
 * successful check.
 */
public class BindBankCardFragment extends BaseFragment {

    @BindView(R.id.bank_card_name) TextView mBankCardName;
    @BindView(R.id.bank_card_support) TextView mBankCardSupportText;
    @BindView(R.id.support_bank_list_text) TextView mSupportBankListText;
    @BindView(R.id.input_bank_card) EditText mInputBankCard;
    @BindView(R.id.input_name) EditText mInputName;
    @BindView(R.id.input_id_card) EditText mInputIdCard;

    @BindView(R.id.rlLianPayInfo) LinearLayout rlLianPayInfo;
    @BindView(R.id.order_price_text) TextView mOrderPriceText;
    @BindView(R.id.order_owner_text) TextView mOrderOwnerText;
    @BindView(R.id.order_sn_text) TextView mOrderSnText;

    /**
     * price, own and sn keep the values passed to setLianPayInfo, so afterViews can still show
     * them when that call came before the views existed.
     */
    private Spanned price;
    private String own;
    private String sn;

    /**
     * isLop decides which request payByLLPay sends. isSupplierOrder goes only into the non-isLop
     * request. orderId goes into both requests and into the pay result handler.
     */
    boolean isLop;
    boolean isSupplierOrder;
    int orderId;

    /**
     * These are snapshots of the inputs taken on a valid press of next, and payByLLPay sends them
     * rather than the live field text.
     */
    private String mInputBankString;
    private String mInputNameString;
    private String mInputIdString;
    /**
     * cardType is set only when a check result is supported, and it is sent with either pay
     * request.
     */
    private int cardType;
    private PaymentService paymentService = ServiceFactory.getInstance().createService(PaymentService.class);
    private ProgressDialog mProgressDialog;

    /**
     * Starts at Failed so the first press of next triggers a check. Checking is held while a
     * check is in flight, so next does not start a second one.
     */
    private BankCardCheckStatus mBankCardCheckStatus = BankCardCheckStatus.Failed;
    /**
     * mBankCardPosting is cleared on every payment outcome and on every failed or unsupported
     * check. Because of this, a later successful check started by focus loss only updates the
     * labels and does not pay on its own.
     */
    private boolean mBankCardPosting = false;

    /**
     * The factory stores the order values straight into the new instance's fields.
     */
    public static BindBankCardFragment build(int orderId,boolean isLop,boolean isSupplierOrder){
        BindBankCardFragment fragment = new BindBankCardFragment();
        fragment.orderId = orderId;
        fragment.isLop = isLop;
        fragment.isSupplierOrder = isSupplierOrder;
        return fragment;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.bind_bank_card_layout;
    }

    @OnClick({R.id.bind_bank_card_next_btn, R.id.support_bank_list_text})
    void onClick(View v){
        switch (v.getId()){
            case R.id.bind_bank_card_next_btn:

                mInputBankString = mInputBankCard.getText().toString();
                // The minimum lengths are 14 for the card, 2 for the name and 15 for the ID. The
                // first field that is too short shows its toast and ends the click. For example, a
                // 13-digit card number stops here, before the name is read.
                if (mInputBankString.length() < 14){
                    CommonUtils.showToast(getActivity(),"请输入正确的银行卡号");
                    break;
                }

                mInputNameString = mInputName.getText().toString();
                if (mInputNameString.length() < 2){
                    CommonUtils.showToast(getActivity(),"请输入正确的姓名");
                    break;
                }

                mInputIdString = mInputIdCard.getText().toString();
                if (mInputIdString.length() < 15){
                    CommonUtils.showToast(getActivity(),"请输入正确的身份证号");
                    break;
                }

                // The flag is set before the status branch. If a check is already in flight
                // (Checking), neither branch runs, but the flag makes that check start payment
                // when it comes back supported.
                mBankCardPosting = true;

                // the card is checked first; payment follows once it is known to be supported
                if (mBankCardCheckStatus == BankCardCheckStatus.Failed){
                    checkBankCard();
                }else if (mBankCardCheckStatus == BankCardCheckStatus.Succes){
                    payByLLPay();
                }
                break;

            case R.id.support_bank_list_text:
                Navigator.showSupportBankList(getActivity(),null);
                break;
        }
    }

    private void payByLLPay(){
        // The dialog is kept in a field so both callback paths can close it through
        // dismissProgress.
        mProgressDialog = CommonUtils.showProgress(getActivity());

        final ResultCallback<LianPayResult> callback = new ResultCallback<LianPayResult>() {
            @Override
            public void onSuccess(Result<LianPayResult> response, LianPayResult result) {
                dismissProgress();
                // A null result only closes the dialog and clears the flag. Otherwise payStr is
                // handed to LianPayHelper, and result.type == 1 becomes its last boolean argument.
                if (result != null){

                    LianPayHelper processor = new LianPayHelper();
                    processor.pay(result.payStr,
                            PayResultHandler.create(BindBankCardFragment.this.getActivity(),orderId),2,
                            BindBankCardFragment.this.getActivity(),
                            result.type == 1);
                }
                mBankCardPosting = false;
            }

            @Override
            public void onFailure(ErrorType errorType) {
                dismissProgress();
                mBankCardPosting = false;
            }
        };

        // The isLop request also carries the current user id and omits isSupplierOrder. Both
        // requests share one callback.
        if (isLop){
            LianOfferPayParams params =  new LianOfferPayParams(MyApplicationLike.getUserId(),orderId,mInputBankString,mInputNameString,
                    mInputIdString,cardType);

            paymentService.getLianPayParamsForLop(params)
                    .enqueue(callback);
        }else {

            LianUnBindCardPayParams params = new LianUnBindCardPayParams(orderId,mInputBankString,mInputNameString,
                    mInputIdString,cardType,isSupplierOrder);

            paymentService.getUnBindCardLianPayParams(params)
                    .enqueue(callback);
        }
    }

    private void checkBankCard(){
        // The field text is read directly rather than mInputBankString, because a focus-loss check
        // runs without a press of next having stored it.
        final LianPayCardBinParams params = new LianPayCardBinParams(mInputBankCard.getText().toString());
        // While the status is Checking, onClick neither starts a second check nor pays. It only
        // sets the posting flag and waits for this result.
        mBankCardCheckStatus = BankCardCheckStatus.Checking;
        paymentService
                .checkBankCard(params)
                .enqueue(new ResultCallback<Bank>() {
                    @Override
                    public void onSuccess(Result<Bank> response, Bank result) {
                        // The status defaults to Failed, so a null result leaves the card
                        // unchecked and the next press checks again.
                        mBankCardCheckStatus = BankCardCheckStatus.Failed;
                        if (result != null){
                            if (result.supported){
                                mBankCardCheckStatus = BankCardCheckStatus.Succes;
                                cardType = result.cardType;
                                if (mBankCardPosting){
                                    payByLLPay();
                                }
                            }else {
                                mBankCardCheckStatus = BankCardCheckStatus.Failed;
                                mBankCardPosting = false;
                            }
                            // The label is shown for supported and unsupported cards alike.
                            // cardType 0 picks the first suffix and any other value the second,
                            // and the unsupported notice stays visible only when supported is
                            // false.
                            mBankCardName.setText(result.bankName + "-"+ (result.cardType == 0 ? "储蓄卡" : "信用卡"));
                            mBankCardSupportText.setVisibility(result.supported ? View.GONE : View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFailure(ErrorType errorType) {
                        // Any failure resets the status, so the next press of next retries the
                        // check.
                        mBankCardCheckStatus = BankCardCheckStatus.Failed;
                        if (mBankCardPosting){
                            mBankCardPosting = false;
                        }

                        // network failures leave the card name untouched
                        if (errorType.getErrorCode().intValue() != ErrorType.NETWORK_ERROR.intValue() &&
                                errorType.getErrorCode().intValue() != ErrorType.NETWORK_REQUEST_ERROR.intValue()){
                            mBankCardName.setText(errorType.getErrorBody());
                            mBankCardSupportText.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    /**
     * A null rlLianPayInfo means the views are not bound yet. In that case only the fields are
     * stored, and afterViews shows them later.
     */
    public void setLianPayInfo(Spanned price,String own,String sn){
        if (rlLianPayInfo != null){
            rlLianPayInfo.setVisibility(View.VISIBLE);
            mOrderPriceText.setText(price);
            mOrderOwnerText.setText(own);
            mOrderSnText.setText(sn);
        }
        this.price = price;
        this.own = own;
        this.sn = sn;
    }

    @Override
    protected void afterViews() {
        // price is still null when setLianPayInfo was not called before the views were bound, so
        // the header stays hidden until that call.
        if (price != null){
            mOrderPriceText.setText(price);
            mOrderOwnerText.setText(own);
            mOrderSnText.setText(sn);

            rlLianPayInfo.setVisibility(View.VISIBLE);
        }else {
            rlLianPayInfo.setVisibility(View.GONE);
        }

        // Underlines the link that opens the supported-bank list.
        mSupportBankListText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mSupportBankListText.setText(MyApplicationLike.getSupportBankListText());

        mInputBankCard.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit, even one that restores the same number, drops a Succes result, so
                // payment cannot use a cardType from another number.
                mBankCardCheckStatus = BankCardCheckStatus.Failed;
            }
        });

        mInputBankCard.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus){
                    // More than 13 characters matches the 14-character minimum in onClick, so only
                    // numbers that could pass validation are checked when the field loses focus.
                    if (mInputBankCard.getText().toString().length() > 13){
                        checkBankCard();
                    }
                }
            }
        });
    }

    private void dismissProgress(){
        // The dialog is null until the first payment request has been sent.
        if (mProgressDialog != null){
            mProgressDialog.dismiss();
        }
    }

    /**
     * Failed means the card needs a check, Checking means a request is in flight, and Succes means
     * the card was reported supported.
     */
    enum BankCardCheckStatus{
        Failed,
        Checking,
        Succes,
    }
}
