/*
 * Shows the user's favourite information items as a paged list. loadList requests pages of ten by
 * offset, replacing the adapter data for the first page and appending later pages, and scrolling
 * to the bottom asks for the next page. Tapping an item opens it. A long press asks for
 * confirmation and removes the favourite from the list once the server confirms.
 */
package com.dorlera.automobile.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.dorlera.automobile.MyApplicationLike;
import com.dorlera.automobile.R;
import com.dorlera.automobile.adapter.BaseRecyclerListAdapter;
import com.dorlera.automobile.adapter.FavoriteListAdapter;
import com.dorlera.automobile.base.BaseActivity;
import com.dorlera.automobile.entity.ErrorType;
import com.dorlera.automobile.entity.Information;
import com.dorlera.automobile.rest.model.InformationListResult;
import com.dorlera.automobile.rest.model.Result;
import com.dorlera.automobile.rest.service.InformationService;
import com.dorlera.automobile.view.ListRecyclerView;

import unnamed.CommonUtils;
import unnamed.Navigator;
import unnamed.ResultCallback;
import unnamed.ServiceFactory;

public class FavoriteListActivity extends BaseActivity {
    /**
     * Page size, and also the stride of the offset, so page n starts at n*10.
     */
    private static final int PAGE_NUMBER_LIMIT = 10;
    @BindView(R.id.favorite_list_listview)
    ListRecyclerView mRecyclerListView;
    @BindView(com.gunner4life.im.R.id.progress)
    ProgressBar mProgress;
    @BindView(R.id.loading_fail_layout)
    LinearLayout mLoadingFailLayout;
    private FavoriteListAdapter mListAdapter;
    /**
     * Index of the next page to request. It advances only after a successful non-null response, so
     * after a failed load the next attempt asks for the same page.
     */
    private int mPageIndex = 0;
    /**
     * Created with the activity and shared by the list and delete requests.
     */
    private InformationService informationService = ServiceFactory.getInstance().createService(InformationService.class);

    @Override
    protected int getContentLayout() {
        // Sets up the status bar as a side effect of supplying the layout.
        CommonUtils.initStatusBar(thisActivity);
        return R.layout.favorite_list;
    }

    @Override
    protected void onCreateActivity(Bundle savedInstanceState,Intent intent) {
        initActionBar("我喜欢的");
        // The first request is sent before mListAdapter is assigned below, and its callback uses
        // the adapter. This relies on the response arriving after this method returns.
        loadList();
        mRecyclerListView.setFailedView(mLoadingFailLayout);
        mRecyclerListView.setLoadingView(mProgress);
        mRecyclerListView.setOnRecyclerViewScrollBottomListener(new ListRecyclerView.OnRecyclerViewScrollBottomListener() {
            @Override
            public void requestNextPage() {
                loadList();

            }
        });
        mListAdapter = new FavoriteListAdapter();
        mListAdapter.setOnRecyclerViewItemClickListener(new BaseRecyclerListAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                // Looks up the item by position in the adapter's current data; a null entry opens
                // nothing.
                Information infoTemp = mListAdapter.getData().get(position);
                if (infoTemp != null) {
                    Navigator.navigateToInformation(thisActivity,null,infoTemp,null);
                }
            }
        });
        mListAdapter.setOnRecyclerViewItemLongClickListener(new BaseRecyclerListAdapter.OnRecyclerViewItemLongClickListener() {
            @Override
            public void onItemLongClickListener(View view, final int position) {
                final Information information = mListAdapter.getData().get(position);
                if (information != null) {
                    // Not cancellable, so the dialog closes only through confirm or cancel, and
                    // cancel does nothing.
                    new AlertDialog.Builder(thisActivity).setCancelable(false).setMessage("是否取消收藏？").setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Deletes by the item's infoId for the current user id. A failure is
                            // ignored and the row stays.
                            informationService.delFavoriteInfo(information.infoId, MyApplicationLike.getUserId()).enqueue(new ResultCallback<String>() {
                                @Override
                                public void onSuccess(Result<String> result, String data) {
                                    // The row is removed by the item captured at long-press
                                    // time, and only after the server confirms the removal.
                                    mListAdapter.getData().remove(information);
                                    mListAdapter.notifyDataSetChanged();
                                    CommonUtils.showToast(thisActivity,"取消收藏成功");
                                }

                                @Override
                                public void onFailure(ErrorType error) {

                                }
                            });
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).show();
                }

            }
        });
        mRecyclerListView.setAdapter(mListAdapter);
    }

    private void loadList() {
        // The offset is page index times the limit; for example, index 2 asks for items 20 to 29.
        informationService.getInfoFavoriteList(MyApplicationLike.getUserId(),mPageIndex*PAGE_NUMBER_LIMIT,PAGE_NUMBER_LIMIT).enqueue(new ResultCallback<InformationListResult>() {
            @Override
            public void onSuccess(Result<InformationListResult> result, InformationListResult data) {
                if (data != null){
                    // Page 0 replaces whatever the adapter holds, and later pages are appended.
                    if (mPageIndex == 0)
                        mListAdapter.refreshViewByReplaceData(data.informationList);
                    else
                        mListAdapter.refreshViewByAddData(data.informationList);
                    mRecyclerListView.renderViewByResult(false,PAGE_NUMBER_LIMIT,data.informationList.size() == 0);
                    mPageIndex++;
                }
            }

            @Override
            public void onFailure(ErrorType error) {
                // Passes whether the failed load was the first page.
                mRecyclerListView.renderViewByResult(mPageIndex == 0);
            }
        });
    }
}
