/*
 * Shows a paged list of purchase contracts of the type given by the "typeId" argument, with
 * pull-to-refresh, load-more on scroll and actions on each row. afterViews sets up the refresh
 * layout and adapter, then fetches page 0. getPurchaseContractList asks for ten rows from offset
 * mPageIndex*10; on success getPurchaseContractListSuccess replaces or appends them and advances
 * mPageIndex. Each row picks its status label, color and buttons from orderStatus. A confirmed
 * cancel or sign resets mPageIndex to 0 and reloads.
 */
package com.dorlera.automobile.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorlera.automobile.R;
import com.dorlera.automobile.adapter.BaseRecyclerListAdapter;
import com.dorlera.automobile.entity.CancelContractResult;
import com.dorlera.automobile.entity.ErrorType;
import com.dorlera.automobile.entity.PagingResult;
import com.dorlera.automobile.entity.PurchaseContract;
import com.dorlera.automobile.rest.model.Result;
import com.dorlera.automobile.rest.service.PurchaseService;
import com.dorlera.automobile.view.CancelDialog;
import com.dorlera.automobile.view.ListRecyclerView;

import java.util.List;

import unnamed.CommonUtils;
import unnamed.Navigator;
import unnamed.ResultCallback;
import unnamed.ServiceFactory;

public class PurchaseContractFragment extends Fragment {
	@BindView(R.id.list_view)
	ListRecyclerView mListView;
	@BindView(R.id.swipe_refreshLayout)
	SwipeRefreshLayout mRefreshLayout;

	private PurchaseContractAdapter mAdapter;

	private CancelDialog mCancelDialog;

	/**
	 * Zero-based index of the next page to fetch. Refresh, load-more and the dialog callbacks all
	 * share it, and it moves forward only after a response with a non-null list.
	 */
	public int mPageIndex = 0;

	@Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Inflating with a null parent means the root view gets no layout params from the
		// container.
		View view = View.inflate(getActivity(), getContentLayout(), null);
		// Binding has to come before afterViews, which uses mListView and mRefreshLayout at once.
		ButterKnife.bind(this, view);
		afterViews();
		return view;
	}

	private void afterViews() {
		mPageIndex = 0;

		mRefreshLayout
				.setColorSchemeResources(R.color.compat_holo_blue_bright, R.color.compat_holo_green_light, R.color.compat_holo_orange_light,
						R.color.compat_holo_red_light);
		mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override public void onRefresh() {
				// A pull goes back to page 0 so that the next success replaces the rows instead of
				// appending them.
				mPageIndex = 0;
				getPurchaseContractList();
			}
		});

		mAdapter = new PurchaseContractAdapter();
		mListView.setAdapter(mAdapter);
		mListView.removeItemDecoration();

		mAdapter.setOnRecyclerViewItemClickListener(new BaseRecyclerListAdapter.OnRecyclerViewItemClickListener() {
			@Override public void onItemClickListener(View view, int position) {
				// position indexes the adapter's data list. DETAILS is the mode passed to the
				// detail page.
				PurchaseContract purchaseContract = mAdapter.getData().get(position);
				Navigator.openPurchaseDetail(getActivity(), purchaseContract.id, DETAILS, null);
			}
		});

		// The footer is on from the start so the load-more text has somewhere to appear; each
		// successful response then decides whether it stays.
		mAdapter.setHasFooter(true);
		mListView.setOnRecyclerViewScrollBottomListener(new ListRecyclerView.OnRecyclerViewScrollBottomListener() {
			@Override public void requestNextPage() {
				// onLoadNextComplete is called right away, before the request finishes. The footer
				// then shows the loading text and page mPageIndex is fetched.
				mListView.onLoadNextComplete();
				mAdapter.updataFooter(true, "正在加载更多");
				getPurchaseContractList();
			}
		});
		getPurchaseContractList();
	}

	public void getPurchaseContractList() {
		// Asks for ten rows starting at mPageIndex*10; for example, page 2 asks for offset 20,
		// count 10. The fragment must have arguments holding "typeId".
		ServiceFactory.getInstance()
				.create(PurchaseService.class)
				.getContractList(mPageIndex * 10, 10, getArguments().getInt("typeId"))
				.enqueue(new ResultCallback<PagingResult>() {
					@Override public void onSuccess(Result<PagingResult> response, PagingResult result) {
						mRefreshLayout.setRefreshing(false);
						// A null list stops here once the spinner is hidden, leaving the data, the
						// footer and mPageIndex unchanged.
						if (result.purchaseContractList == null) {
							return;
						}
						// This is worked out before the success call increments mPageIndex. On the
						// first page the footer needs more than four rows; any later page always
						// keeps it. Example: a first page of 3 rows gives false, and 7 rows gives
						// true.
						boolean hasFooter = (mPageIndex > 0 || result.purchaseContractList.size() > 4);
						getPurchaseContractListSuccess(result.purchaseContractList);
						if (result.purchaseContractList.size() == 0 && mPageIndex == 0) {
							mAdapter.setHasFooter(false);
						} else {
							mAdapter.setHasFooter(hasFooter);
							// Fewer than ten rows means no further page, so the footer switches to
							// its all-loaded text. Example: 7 rows on page 0 shows that text,
							// while 10 rows leaves the footer as it is.
							if (hasFooter && result.purchaseContractList.size() < 10) {
								mAdapter.updataFooter(false, "已全部加载");
							}
						}
					}

					@Override public void onFailure(ErrorType type) {
						getPurchaseContractListFailure();
					}
				});
	}

	private void getPurchaseContractListSuccess(List<PurchaseContract> list) {
		// Page 0 replaces the adapter's data and any later page appends. The index then moves on
		// so the next fetch targets the following page.
		if (mPageIndex == 0) {
			mAdapter.refreshViewByReplaceData(list);
		} else {
			mAdapter.refreshViewByAddData(list);
		}
		mPageIndex++;
	}

	private void getPurchaseContractListFailure() {
		mRefreshLayout.setRefreshing(false);
		// Only the footer text changes here. mPageIndex stays the same, so the next load-more asks
		// for the same page again.
		mAdapter.updataFooter(false, "网络不给力哦，请重试");
	}

	public class PurchaseContractAdapter extends BaseRecyclerListAdapter<PurchaseContract, PurchaseContractAdapter.ViewHolder> {
		@Override protected ViewHolder onCreateItemViewHolder(ViewGroup parent) {
			View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_purchase_contract, parent, false);
			return new ViewHolder(v);
		}

		@Override protected void onBindItemViewHolder(final ViewHolder holder, final int position) {
			final PurchaseContract purchaseContract = mDataList.get(position);
			holder.mCompanyName.setText(purchaseContract.shippingConsignee);
			holder.mCompanyName.setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View v) {
					// A sellerId of 1 opens nothing; any other seller id opens that seller's shop.
					if (purchaseContract.sellerId != 1) {
						Navigator.openShop(v.getContext(), purchaseContract.sellerId, null);
					}
				}
			});

			// b holds the confirm button's text. An orderStatus outside 0 to 8 keeps these
			// defaults: empty texts and #333333.
			String status = "";
			String b = "";
			String color = "#333333";
			switch (purchaseContract.orderStatus) {
				case 0:
					status = "待确认";
					color = "#ffa000";
					b = "确认合约";
					break;
				case 1:
					status = "待付款";
					color = "#35d5c8";
					b = "立即支付";
					break;
				case 2:
					status = "已付款";
					color = "#f75153";
					break;
				case 3:
					status = "待收货";
					color = "#4183fe";
					b = "确认签收";
					break;
				case 4:
					status = "取消处理中";
					color = "#f75153";
					break;
				case 5:
					status = "已取消";
					break;
				case 6:
					status = "已完成";
					b = "立即评价";
					break;
				case 7:
					status = "已完成";
					break;
				case 8:
					status = "已关闭";
					break;
			}

			// The confirm button is hidden for statuses 2, 4, 5, 7 and 8, none of which set b. It
			// is shown for every other value.
			if (purchaseContract.orderStatus == 2
					|| purchaseContract.orderStatus == 4
					|| purchaseContract.orderStatus == 5
					|| purchaseContract.orderStatus == 7
					|| purchaseContract.orderStatus == 8) {
				holder.mSureBtn.setVisibility(View.GONE);
			} else {
				holder.mSureBtn.setVisibility(View.VISIBLE);
			}
			// Cancel is hidden for statuses 4 to 8 and shown for 0 to 3 and for any value outside
			// 0 to 8.
			if (purchaseContract.orderStatus == 4
					|| purchaseContract.orderStatus == 5
					|| purchaseContract.orderStatus == 6
					|| purchaseContract.orderStatus == 7
					|| purchaseContract.orderStatus == 8) {
				holder.mCancelBtn.setVisibility(View.GONE);
			} else {
				holder.mCancelBtn.setVisibility(View.VISIBLE);
			}

			holder.mStatusTextView.setTextColor(Color.parseColor(color));
			holder.mStatusTextView.setText(status);
			holder.mShopList.setText(purchaseContract.contractContent);
			holder.mTimeTextView.setText("合约时间：" + purchaseContract.gmtCreate);
			holder.mPaymentTotalMoney.setText("实付款：¥" + purchaseContract.orderAmount.doubleValue());
			holder.mSureBtn.setText(b);

			// The position is stored in the tag and read back on click to find the contract in
			// mDataList. Statuses 0, 1, 3 and 6 each lead to a different action; any other status
			// does nothing.
			holder.mSureBtn.setTag(position);
			holder.mSureBtn.setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View v) {
					PurchaseContract p = mDataList.get((int) v.getTag());
					if (p.orderStatus == 0) {
						Navigator.openOrderPage(getActivity(), 2, p);
					} else if (p.orderStatus == 1) {
						Navigator.openOrderPage(getActivity(), p.id, true, 3, true);
					} else if (p.orderStatus == 3) {
						showCancelDialog(p, false);
					} else if (p.orderStatus == 6) {
						Navigator.openOrderPage(getActivity(), 1, p, null);
					}
				}
			});
			holder.mCancelBtn.setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View v) {
					// Cancel passes isCancel true, so the dialog keeps its default texts and calls
					// cancelContract on confirmation.
					showCancelDialog(purchaseContract, true);
				}
			});
		}

		private void showCancelDialog(final PurchaseContract contract, final boolean isCancel) {
			// Each call builds a new dialog and stores it in mCancelDialog, which the callback
			// later dismisses.
			mCancelDialog = new CancelDialog(getActivity());
			// Signing, where isCancel is false, replaces the title, content and both button texts;
			// cancelling keeps the dialog's defaults.
			if (!isCancel) {
				mCancelDialog.setTitle("确认签收吗？");
				mCancelDialog.setContent("请确认是否已收到，确认后，货款将转入卖家账号！");
				mCancelDialog.setLeft("取消");
				mCancelDialog.setRight("确认");
			}
			// The content line is hidden for orderStatus 0 and 1 and shown for every other status.
			mCancelDialog.setContentVisibility(
					contract.orderStatus != 0 && contract.orderStatus != 1
							? View.VISIBLE : View.GONE);
			mCancelDialog.setCallback(new CancelDialog.InputTextCallback() {
				@Override public void inputTextOKCallback(boolean isConfirm) {
					// The dialog closes on either answer, but a request is sent only when
					// isConfirm is true.
					mCancelDialog.dismiss();
					if (isConfirm) {
						if (isCancel) {
							// Both the cancel and the sign request send a CancelContractResult
							// that carries only the contract id.
							CancelContractResult cancelContractResult = new CancelContractResult();
							cancelContractResult.id = contract.id;
							ServiceFactory.getInstance().create(PurchaseService.class).cancelContract(cancelContractResult).enqueue(new ResultCallback<Integer>() {
								@Override public void onSuccess(Result<Integer> response, Integer result) {
									CommonUtils.showToast(getActivity(), "取消合约成功");
									// On success a toast is shown and the list reloads from page 0
									// so the new status replaces the old rows. A failure does
									// nothing, and the list stays as it was.
									mPageIndex = 0;
									getPurchaseContractList();
								}
								@Override public void onFailure(ErrorType type) {
								}
							});
						} else {
							CancelContractResult cancelContractResult = new CancelContractResult();
							cancelContractResult.id = contract.id;
							ServiceFactory.getInstance().create(PurchaseService.class).signContract(cancelContractResult).enqueue(new ResultCallback<PurchaseContract>() {
								@Override public void onSuccess(Result<PurchaseContract> response, PurchaseContract result) {
									CommonUtils.showToast(getActivity(), "确认签收成功");
									mPageIndex = 0;
									getPurchaseContractList();
								}
								@Override public void onFailure(ErrorType type) {
								}
							});
						}
					}
				}
			});
			mCancelDialog.show();
		}

		class ViewHolder extends RecyclerView.ViewHolder {
			@BindView(R.id.company_text_view)
			TextView mCompanyName;
			@BindView(R.id.status_text_view)
			TextView mStatusTextView;
			@BindView(R.id.shop_list)
			TextView mShopList;
			@BindView(R.id.time_text_view)
			TextView mTimeTextView;
			@BindView(R.id.payment_total_money)
			TextView mPaymentTotalMoney;
			@BindView(R.id.sure_btn)
			TextView mSureBtn;
			@BindView(R.id.cancel_btn)
			TextView mCancelBtn;

			public ViewHolder(View itemView) {
				super(itemView);
				ButterKnife.bind(this, itemView);
			}
		}
	}

	/**
	 * Modes for the detail page; DETAILS is the one passed when a row is clicked.
	 */
	private static final int DETAILS = 0;
	private static final int EVALUATE = 1;
	private static final int SUREADDRESS = 2;
	private static final int PAYMENT = 3;

	/**
	 * Layout that onCreateView inflates.
	 */
	private int getContentLayout() {
		return R.layout.fragment_purchase_contract;
	}
}
