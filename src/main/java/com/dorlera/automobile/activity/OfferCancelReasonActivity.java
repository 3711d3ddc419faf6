/*
 * Shows a list of cancellation reasons, loaded from the server, and returns the one the user taps
 * to the calling activity. The isGoodsReturn extra picks both the title (goods return or refund)
 * and the reason type requested, 1 or 0. The progress bar is hidden when loading ends, whether it
 * succeeds or fails. Tapping a row puts that CancelReason into a result intent under "reason",
 * sets RESULT_OK and finishes. If the user leaves without tapping, no result is set here.
 */
package com.dorlera.automobile.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.dorlera.automobile.adapter.BaseRecyclerListAdapter;
import com.dorlera.automobile.adapter.CancelReasonListAdapter;
import com.dorlera.automobile.base.BaseActivity;
import com.dorlera.automobile.entity.CancelReason;
import com.dorlera.automobile.entity.ErrorType;
import com.dorlera.automobile.rest.model.Result;
import com.dorlera.automobile.rest.service.RequireOrderService;
import com.dorlera.automobile.view.ListRecyclerView;
import com.gunner4life.im.R;

import java.util.List;

import unnamed.ResultCallback;
import unnamed.ServiceFactory;

public class OfferCancelReasonActivity extends BaseActivity {

	@BindView(R.id.progress)
	ProgressBar progressBar;

	@BindView(com.dorlera.automobile.R.id.offer_cancel_reason_list)
	ListRecyclerView recyclerView;

	private CancelReasonListAdapter adapter;

	/**
	 * Read once from the launching intent and defaults to false, which means refund reasons.
	 */
	private boolean isGoodsReturn = false;

	@Override
	protected void onCreateActivity(Bundle savedInstanceState, Intent intent) {
		isGoodsReturn = intent.getBooleanExtra("isGoodsReturn", false);
		initActionBar(isGoodsReturn ? "退货原因" : "退款原因");
		// Hides the right-side action area and turns off the badge, since this screen only picks
		// an item.
		rightActionLayout.setVisibility(View.GONE);
		setWillShowBadge(false);

		initView();
	}

	@Override
	protected int getContentLayout() {
		return com.dorlera.automobile.R.layout.offer_cancel_reason;
	}

	private void initView() {
		adapter = new CancelReasonListAdapter();
		// A null entry at the tapped position is ignored and the screen stays open.
		adapter.setOnRecyclerViewItemClickListener(new BaseRecyclerListAdapter.OnRecyclerViewItemClickListener() {
			@Override
			public void onItemClickListener(View view, int position) {
				CancelReason item = adapter.getData().get(position);
				if (item != null) {
					Intent intent = new Intent();
					// putExtra has no Object overload, so CancelReason must be Serializable or
					// Parcelable for this call to compile.
					intent.putExtra("reason", item);
					setResult(Activity.RESULT_OK, intent);
					finish();
				}
			}
		});
		recyclerView.setAdapter(adapter);

		// Loading starts from initView, so the adapter and click listener are in place before data
		// arrives.
		loadData();
	}

	private void loadData() {
		RequireOrderService service = ServiceFactory.getInstance().create(RequireOrderService.class);

		// A null list leaves the adapter empty; nothing shows a retry or an error message on
		// failure.
		service.getCancelReasonList(isGoodsReturn ? 1 : 0).enqueue(new ResultCallback<List<CancelReason>>() {
			@Override
			public void onSuccess(Result<List<CancelReason>> result, List<CancelReason> item) {
				dismissProgress();
				if (item != null) {
					adapter.refreshViewByReplaceData(item);
				}
			}

			@Override
			public void onFailure(ErrorType errorType) {
				dismissProgress();
			}
		});
	}

	private void dismissProgress() {
		progressBar.setVisibility(View.GONE);
	}
}
