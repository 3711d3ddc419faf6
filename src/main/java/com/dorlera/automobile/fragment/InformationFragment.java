/*
 * Shows a paged news list for the user's chosen city, with pull-to-refresh and loading of the next
 * page on scroll to the bottom. loadList asks for 10 items at offset mPageIndex*10. On success it
 * replaces the list when mPageIndex is 0, appends otherwise, then advances mPageIndex. reloadList
 * goes back to page 0 and bypasses the cache. A request counter drops responses from any request
 * that a newer one has replaced. Tapping a row logs it and opens the detail screen, and the
 * fragment gives its own lifecycle to the toolbar.
 */
package com.dorlera.automobile.fragment;

import android.arch.lifecycle.LifecycleRegistry;
import android.arch.lifecycle.LifecycleRegistryOwner;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.OnItemClick;

import com.dorlera.automobile.MyApplicationLike;
import com.dorlera.automobile.R;
import com.dorlera.automobile.adapter.InformationListAdapter;
import com.dorlera.automobile.base.BaseActivity;
import com.dorlera.automobile.base.BaseFragment;
import com.dorlera.automobile.entity.ErrorType;
import com.dorlera.automobile.entity.Information;
import com.dorlera.automobile.rest.model.InformationListResult;
import com.dorlera.automobile.rest.model.Result;
import com.dorlera.automobile.rest.service.InformationService;
import com.dorlera.automobile.view.AppToolbar;
import com.dorlera.automobile.view.EndlessListView;
import com.dorlera.automobile.view.PullableEndlessListView;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

import java.util.HashMap;
import java.util.Map;

import unnamed.Navigator;
import unnamed.ResultCallback;
import unnamed.ServiceFactory;
import com.sina.weibo.sdk.auth.AuthInfo;

public class InformationFragment extends BaseFragment implements LifecycleRegistryOwner {
    @BindView(R.id.information_list_listview)
    PullableEndlessListView mListView;
    @BindView(com.gunner4life.im.R.id.progress)
    ProgressBar mProgress;
    @BindView(R.id.swipeRefresh)
    SwipeRefreshLayout swipeRefresh;

    @BindView(R.id.action_bar)
    AppToolbar mAppToolbar;


    private InformationListAdapter mListAdapter;
    /**
     * Index of the next page to request; while it is 0, the next success replaces the list instead
     * of appending.
     */
    private int mPageIndex = 0;
    /**
     * Increased by each request; a callback whose captured value differs from it is ignored.
     */
    private int mRequestSeq = 0;
    private SsoHandler mSsoHandler;

    /**
     * position counts header rows, so the header count is subtracted: with one header, tapping
     * position 3 opens the adapter's item 2.
     */
    @OnItemClick(R.id.information_list_listview)
    void itemClickListener(int position) {
        int offset = mListView.getHeaderViewsCount();
        if (mListAdapter.getCount() > position -offset) {
            Information data = mListAdapter.getData().get(position - offset);
            if (data != null) {
                Map<String, Object> extra = new HashMap<>();
                extra.put("newsId", data.infoId);
                ((BaseActivity)getActivity()).addToOperationLog(
                        5,
                        1,
                        50001,
                        extra);
                Navigator.startInformationDetail(getActivity(), null, data, null);
            }
        }
    }

    @Override
    protected int getContentLayout() {
        return R.layout.information_list;
    }

    @Override
    protected void afterViews() {

        mAppToolbar.setLeftBtnText("\ue6c9");
        mAppToolbar.setLeftBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.startToolbarLeftPage(getContext(), null);
            }
        });
        mAppToolbar.setTitle("\u5934\u6761");
        mAppToolbar.setLifecycle(getLifecycle());
        // The SsoHandler built from this config is shared with the adapter, and onActivityResult
        // passes results to it.
        AuthInfo config = new AuthInfo(getActivity(),
                "YOUR_WEIBO_APP_KEY",
                "http://sns.whalecloud.com/sina2/callback",
                "");
        mSsoHandler = new SsoHandler(getActivity(),config);
        //设置adapter
        mListAdapter = new InformationListAdapter(this, mSsoHandler);
        mListView.setAdapter(mListAdapter);
        // The list's own pull-to-refresh is turned off because the SwipeRefreshLayout handles
        // refreshing.
        mListView.setRefreshable(false);
        swipeRefresh.setColorSchemeResources(R.color.compat_holo_blue_bright, R.color.compat_holo_green_light,
                R.color.compat_holo_orange_light, R.color.compat_holo_red_light);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadList();
            }
        });

        mListView.setOnListViewScrollBottomListener(new EndlessListView.OnListViewScrollBottomListener() {
            @Override
            public void requestNextPage() {
                loadList(false);
            }
        });
        // The first load does not force bypassing the cache, unlike reloadList.
        loadList(false);
    }

    public void reloadList() {
        mPageIndex = 0;
        loadList(true);
    }

    private void loadList(boolean forceNoCache) {
        // No request is sent once the fragment is detached or its activity is finishing, because
        // the callbacks touch views.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // For example, if a reload starts while a page-2 request is pending, the counter moves on,
        // so the older response returns early and is not appended to the new list.
        final int requestSeq = ++mRequestSeq;
        ServiceFactory.getInstance().create(forceNoCache, InformationService.class)
                .getInformationList(MyApplicationLike.getUserChooseCityId(), mPageIndex * 10, 10)
                .enqueue(new ResultCallback<InformationListResult>() {
                    @Override
                    public void onSuccess(Result<InformationListResult> result, InformationListResult data) {
                        if (requestSeq != mRequestSeq) {
                            return;
                        }
                        // Runs before the null check, so the refresh spinner and progress bar stop
                        // even for an empty result.
                        swipeRefresh.setRefreshing(false);
                        dismissProgress();
                        if (data == null) {
                            return;
                        }
                        // mPageIndex advances only on success, so a failed page is requested again
                        // at the same offset on the next scroll to the bottom.
                        if (mPageIndex == 0) {
                            mListAdapter.refreshUIByReplaceData(data.informationList);
                        } else {
                            mListAdapter.refreshUIByAddData(data.informationList);
                        }
                        mPageIndex++;
                        // Passes the same page size of 10 used in the request together with the
                        // page's items.
                        mListView.setResultUI(false, data.informationList, 10);
                    }

                    @Override
                    public void onFailure(ErrorType errorType) {
                        if (requestSeq != mRequestSeq) {
                            return;
                        }
                        mListView.setErrorResponseUI(false);
                        swipeRefresh.setRefreshing(false);
                        dismissProgress();
                    }
                });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results without an Intent are not passed to the handler.
        if (null != mSsoHandler && null != data) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * The null check covers calls made after the binding has cleared mProgress.
     */
    private void dismissProgress() {
        if (mProgress != null && mProgress.getVisibility() == View.VISIBLE) {
            mProgress.setVisibility(View.GONE);
        }
    }

    /**
     * Created with the fragment, so getLifecycle returns the same registry for the fragment's
     * whole life.
     */
    LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);
    @Override
    public LifecycleRegistry getLifecycle() {
        return lifecycleRegistry;
    }
}
