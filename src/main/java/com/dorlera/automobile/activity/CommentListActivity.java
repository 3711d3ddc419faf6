/*
 * Loads an item's comments in pages of PAGE_NUMBER_LIMIT, the offset taken from mPageIndex, on
 * start and each time the list scrolls to its bottom. Page 0 replaces the adapter's data; later
 * pages append. A posted comment resets mPageIndex to 0 and reloads, so the list is rebuilt from
 * the top.
 */
package com.dorlera.automobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.dorlera.automobile.MyApplicationLike;
import com.dorlera.automobile.R;
import com.dorlera.automobile.adapter.CommentListAdapter;
import com.dorlera.automobile.base.BaseActivity;
import com.dorlera.automobile.entity.ErrorType;
import com.dorlera.automobile.rest.model.CommentListResult;
import com.dorlera.automobile.rest.model.Result;
import com.dorlera.automobile.rest.service.InformationService;
import com.dorlera.automobile.view.ListRecyclerView;

import unnamed.CommonUtils;
import unnamed.Navigator;
import unnamed.ResultCallback;
import unnamed.ServiceFactory;

/**
 * The comments of an information item (infoId), a page at a time, and a comment to post on it;
 * CommentLayout opens it through Navigator.openCommentDetail.
 */
public class CommentListActivity extends BaseActivity {
    /**
     * Page size and offset step: mPageIndex 2 asks for offset 20, limit 10.
     */
    private static final int PAGE_NUMBER_LIMIT = 10;
    private ListRecyclerView mRecyclerListView;
    private EditText mCommentEdit;
    private CommentListAdapter mListAdapter;
    private int mInfoId;
    /**
     * Pages loaded so far; 0 means the next reply replaces the list.
     */
    private int mPageIndex = 0;
    private InformationService informationService = ServiceFactory.getInstance().createService(InformationService.class);

    @Override
    protected int getContentLayout() {
        return R.layout.activity_comment_list;
    }

    @Override
    protected void onCreateActivity(Bundle savedInstanceState, Intent intent) {
        initActionBar("评论");
        // Without the extra the id is 0, and that is what is queried and posted.
        mInfoId = intent.getIntExtra("infoId", 0);
        mRecyclerListView = findViewById(R.id.comment_list_view);
        mCommentEdit = findViewById(R.id.comment_edit);
        findViewById(R.id.comment_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendComment();
            }
        });
        mListAdapter = new CommentListAdapter();
        mRecyclerListView.setAdapter(mListAdapter);
        mRecyclerListView.setOnRecyclerViewScrollBottomListener(new ListRecyclerView.OnRecyclerViewScrollBottomListener() {
            @Override
            public void requestNextPage() {
                loadList();
            }
        });
        loadList();
    }

    private void loadList() {
        informationService.getCommentList(mInfoId, mPageIndex * PAGE_NUMBER_LIMIT, PAGE_NUMBER_LIMIT).enqueue(new ResultCallback<CommentListResult>() {
            @Override
            public void onSuccess(Result<CommentListResult> result, CommentListResult data) {
                if (data != null) {
                    if (mPageIndex == 0)
                        mListAdapter.refreshViewByReplaceData(data.commentList);
                    else
                        mListAdapter.refreshViewByAddData(data.commentList);
                    mRecyclerListView.renderViewByResult(false, PAGE_NUMBER_LIMIT, data.commentList.size() == 0);
                    // Advanced only for non-null data, so a failed or empty-bodied load asks for
                    // the same page again next time.
                    mPageIndex++;
                }
            }

            @Override
            public void onFailure(ErrorType error) {
                // Tells the list whether the failed load was the first page.
                mRecyclerListView.renderViewByResult(mPageIndex == 0);
            }
        });
    }

    private void sendComment() {
        String content = mCommentEdit.getText().toString().trim();
        // Blank or whitespace-only input sends nothing.
        if (content.isEmpty()) {
            CommonUtils.showToast(thisActivity, "请输入评论内容");
        } else if (!MyApplicationLike.hasUserInfo()) {
            // The typed text stays in the box, so it can be sent after login.
            Navigator.openLogin(thisActivity, null, null);
        } else {
            informationService.postInfoComment(mInfoId, MyApplicationLike.getUserId(), content).enqueue(new ResultCallback<String>() {
                @Override
                public void onSuccess(Result<String> result, String data) {
                    CommonUtils.showToast(thisActivity, data);
                    mCommentEdit.setText("");
                    // Back to page 0 so the reload replaces the list and shows the new comment.
                    mPageIndex = 0;
                    loadList();
                }

                @Override
                public void onFailure(ErrorType error) {
                }
            });
        }
    }
}
