/*
 * Shows the banks supported for one card type in a list. getInstance stores the card type in the
 * fragment's arguments, and afterViews sets up the adapter, maps the card type to a pay type and
 * calls getData. getData requests the bank list through PaymentService and replaces the adapter's
 * rows when data arrives. A progress dialog from CommonUtils is kept in a field and dismissed on
 * both success and failure.
 */
package com.dorlera.automobile.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;

import butterknife.BindView;

import com.dorlera.automobile.R;
import com.dorlera.automobile.adapter.BankListAdapter;
import com.dorlera.automobile.base.BaseFragment;
import com.dorlera.automobile.entity.Bank;
import com.dorlera.automobile.rest.model.Result;
import com.dorlera.automobile.rest.service.PaymentService;
import com.dorlera.automobile.view.ListRecyclerView;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;

import retrofit2.Response;
import unnamed.ServiceFactory;
import unnamed.CommonUtils;

public class SupportBankListFragment extends BaseFragment {

    /**
     * Argument key written by getInstance and read back in afterViews.
     */
    private static final String CARD_TYPE = "cardType";
    @BindView(R.id.recyclerview)
    ListRecyclerView recyclerView;
    private PaymentService paymentService = ServiceFactory.getInstance()
            .create(PaymentService.class);
    private ProgressDialog progressDialog;
    private BankListAdapter adapter;
    private int cardType;
    private int payType;

    @Override
    protected void afterViews() {
        // The adapter is set up before getData runs, so the response callback always has an
        // adapter to fill.
        adapter = new BankListAdapter();
        adapter.setSupportList(true);
        recyclerView.setAdapter(adapter);
        // Relies on the arguments set by getInstance; a fragment created without them has null
        // arguments and this line throws, while a missing key reads as 0.
        cardType = getArguments().getInt(CARD_TYPE);
        // Card type 0 sends pay type 1 and card type 1 sends pay type 2; any other value, such as
        // 5, sends pay type 0.
        switch (cardType) {
            case 0:
                payType = 1;
                break;
            case 1:
                payType = 2;
                break;
            default:
                payType = 0;
        }
        getData();
    }

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_support_bank_list;
    }

    public static SupportBankListFragment getInstance(int cardType) {
        Bundle arguments = new Bundle();
        arguments.putInt(CARD_TYPE, cardType);
        SupportBankListFragment fragment = new SupportBankListFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    //获取数据
    private void getData() {
        progressDialog = CommonUtils.createProgressDialog(getActivity());
        paymentService.getNewSupportedBankList(payType)
                .enqueue(new Callback<Result<List<Bank>>>() {
                    @Override
                    public void onResponse(Call<Result<List<Bank>>> call,
                                           Response<Result<List<Bank>>> response) {
                        // A null body, as Retrofit gives for an HTTP error status, or null data
                        // leaves the current rows in place; the dialog is dismissed either way.
                        if (response.body() != null && response.body().data != null) {
                            adapter.refreshViewByReplaceData(response.body().data);
                        }
                        dismissProgress();
                    }

                    @Override
                    public void onFailure(Call<Result<List<Bank>>> call, Throwable t) {
                        dismissProgress();
                    }
                });
    }

    private void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
