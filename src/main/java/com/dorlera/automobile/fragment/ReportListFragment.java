/*
 * Shows a swipe-refreshable list of report rows; each row has an image loaded from a URL and three
 * text fields. afterViews builds the adapter, sets the refresh colors and listener, then calls
 * loadListData(false). A pull and the retry button both call loadListData(true). loadListData
 * returns early while the host activity is finishing.
 */
package com.dorlera.automobile.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorlera.automobile.R;
import com.dorlera.automobile.adapter.BaseRecyclerListAdapter;
import com.dorlera.automobile.base.BaseFragment;
import com.dorlera.automobile.entity.LastReportVO;
import com.dorlera.automobile.view.ListRecyclerView;

import unnamed.ImageLoader;

public class ReportListFragment extends BaseFragment {

	@BindView(R.id.list)
	ListRecyclerView mSearchResultListView;

	private ReportListAdapter mAdapter;

	@BindView(R.id.swipe_refreshLayout)
	SwipeRefreshLayout mSwipeRefreshLayout;

	@BindView(com.gunner4life.im.R.id.progress)
	ProgressBar progressBar;

	@BindView(R.id.loading_fail_layout)
	LinearLayout failedLayout;

	/**
	 * Bound to the retry view of the failure layout. It shows the progress bar before asking for a
	 * refreshed load.
	 */
	@OnClick({ R.id.loading_fail_retry })
	void clickListener(View view) {
		switch (view.getId()) {
			case R.id.loading_fail_retry:
				progressBar.setVisibility(View.VISIBLE);
				loadListData(true);
				break;
			default:
				break;
		}
	}

	private int mPageIndex;

	/**
	 * Layout that supplies the list, the swipe layout and the failure views bound above.
	 */
	@Override protected int getContentLayout() {
		return R.layout.listview_layout;
	}

	@Override protected void afterViews() {
		mAdapter = new ReportListAdapter();
		mAdapter.setOnRecyclerViewItemClickListener(new BaseRecyclerListAdapter.OnRecyclerViewItemClickListener() {
			@Override public void onItemClickListener(View view, int position) {
				LastReportVO result = mAdapter.getData().get(position);
				long id = result.recordId;
			}
		});
		mSearchResultListView.setAdapter(mAdapter);

		mSwipeRefreshLayout.setColorSchemeResources(R.color.compat_holo_blue_bright, R.color.compat_holo_green_light, R.color.compat_holo_orange_light,
				R.color.compat_holo_red_light);
		mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// The spinner is turned on explicitly before the reload starts.
				mSwipeRefreshLayout.setRefreshing(true);
				loadListData(true);
			}
		});
		loadListData(false);
	}

	public void loadListData(boolean isRresh) {
		// Stops while the activity is finishing. A fragment with no activity, where getActivity
		// returns null, passes this check.
		if (getActivity() != null && getActivity().isFinishing()) {
			return;
		}
	}

	/**
	 * 取消loading
	 */
	private void dismissProgress() {
		// The progress bar is hidden only when bound. The swipe spinner is always turned off, so
		// this must run while the views are bound.
		if (progressBar != null) {
			progressBar.setVisibility(View.GONE);
		}
		mSwipeRefreshLayout.setRefreshing(false);
	}

	public class ReportListAdapter extends BaseRecyclerListAdapter<LastReportVO, ReportListAdapter.ViewHolder> {
		@Override protected ViewHolder onCreateItemViewHolder(ViewGroup parent) {
			View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_top_new_report, parent, false);
			return new ViewHolder(v);
		}

		@Override protected void onBindItemViewHolder(ViewHolder holder, int position) {
			LastReportVO lastReportVO = mDataList.get(position);
			// The fragment's activity is the context that ImageLoader uses to load imgUrl into the
			// row's image view.
			ImageLoader.with(getActivity()).load(lastReportVO.imgUrl).into(holder.mTopNewImg);
			holder.mTopNewTitle.setText(lastReportVO.reportTitle);
			holder.mTopNewTime.setText(lastReportVO.gmtModifiedStr);
			// The title, time and content fields show the report title, gmtModifiedStr and
			// businessAmountRiseDesc as given, with no formatting.
			holder.mTopNewContent.setText(lastReportVO.businessAmountRiseDesc);

		}

		class ViewHolder extends RecyclerView.ViewHolder {
			@BindView(R.id.top_new_img)
			ImageView mTopNewImg;
			@BindView(R.id.top_new_title)
			TextView mTopNewTitle;
			@BindView(R.id.top_new_time)
			TextView mTopNewTime;
			@BindView(R.id.top_new_content)
			TextView mTopNewContent;

			/**
			 * ButterKnife.bind fills the four annotated views from the row view, so they are set
			 * before onBindItemViewHolder uses them.
			 */
			public ViewHolder(View itemView) {
				super(itemView);
				ButterKnife.bind(this, itemView);
			}
		}
	}
}
