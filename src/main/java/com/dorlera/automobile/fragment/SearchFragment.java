/*
 * Runs a search screen: while the input is empty it shows saved search history and recommended
 * keywords, and while it has text it shows server-suggested keywords for that text. afterViews
 * reads the search type from the arguments, sets up the suggestion list, the recent-suggestions
 * store and its content URI, draws history and starts loading recommendations. Typing drives
 * inputSearch, which either requests suggestions or redraws history. Pressing search or tapping a
 * suggestion goes through goToSearchResult, which saves and logs the query, while tapping a
 * history or recommended chip calls startNextView directly. startNextView picks the destination
 * screen from the supplier flag and the search type.
 */
package com.dorlera.automobile.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.SearchRecentSuggestions;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.dorlera.automobile.MyApplicationLike;
import com.dorlera.automobile.R;
import com.dorlera.automobile.adapter.BaseRecyclerListAdapter;
import com.dorlera.automobile.adapter.SearchListAdapter;
import com.dorlera.automobile.base.BaseActivity;
import com.dorlera.automobile.base.BaseFragment;
import com.dorlera.automobile.entity.ErrorType;
import com.dorlera.automobile.entity.FilterComeFrom;
import com.dorlera.automobile.entity.PickGoodsItem;
import com.dorlera.automobile.entity.SearchType;
import com.dorlera.automobile.rest.model.Result;
import com.dorlera.automobile.rest.model.SearchKeywordResult;
import com.dorlera.automobile.rest.service.CategoryService;
import com.dorlera.automobile.rest.service.ProductService;
import com.dorlera.automobile.view.AutoWrapLayout;
import com.dorlera.automobile.view.ListRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.CommonUtils;
import unnamed.Navigator;
import unnamed.ResultCallback;
import unnamed.ServiceFactory;

public class SearchFragment extends BaseFragment {
    public static final int SEARCH_RESULT_REQUEST = 1;
    @BindView(R.id.search_input)
    EditText mSearchInput;
    @BindView(R.id.search_list)
    ListRecyclerView mListView;
    @BindView(com.gunner4life.im.R.id.progress)
    ProgressBar mProgressBar;
    @BindView(R.id.search_clear_history_layout)
    RelativeLayout clearHistoryLayout;
    @BindView(R.id.search_default_layout)
    ScrollView defaultLayout;
    @BindView(R.id.history_wrap_layout)
    AutoWrapLayout historyWrapLayout;
    @BindView(R.id.search_recommend_layout)
    LinearLayout recommendLayout;
    @BindView(R.id.recommend_search_text)
    TextView recommendText;
    @BindView(R.id.history_search_text)
    TextView historySearchText;

    private SearchListAdapter mAdapter;
    private ContentResolver mContentResolver;
    private Uri mUri;
    private SearchRecentSuggestions mSuggestions;
    /**
     * Time of the last accepted keyboard search in milliseconds; it starts at 0, so the first
     * search always passes the 100 ms check.
     */
    private long mLastClicked = 0;
    /**
     * Read from the arguments in afterViews and compared against SearchType values in
     * startNextView.
     */
    private int searchTypeValue;
    private ProgressDialog progressDialog;
    /**
     * Created once in the constructor and reused for every suggestion request, unlike the category
     * service that loadData creates on each call.
     */
    private ProductService productService;

    public SearchFragment() {
        productService = ServiceFactory.getInstance().createService(ProductService.class);
    }

    /**
     * afterViews calls getArguments().getInt, so a fragment made without this factory has no
     * arguments and fails there.
     */
    public static SearchFragment build(int searchTypeValue) {
        SearchFragment searchFragment = new SearchFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("searchTypeValue",searchTypeValue);
        searchFragment.setArguments(bundle);
        return searchFragment;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.search_layout;
    }

    /**
     * Any request code is accepted; on RESULT_OK the input regains focus and the soft keyboard is
     * forced open so the user can type again.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            mSearchInput.requestFocus();
            InputMethodManager inputManager = (InputMethodManager) mSearchInput
                    .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
        }
    }

    @OnClick({R.id.search_cancel, R.id.search_clear_history})
    void clickListener(View view) {
        switch (view.getId()) {
            case R.id.search_cancel:
                getActivity().finish();
                break;
            // Asks for confirmation first; only the positive button clears anything, and the
            // negative button or cancelling leaves history as it is.
            case R.id.search_clear_history:
                new AlertDialog.Builder(getActivity()).setMessage("是否清空搜索历史?").setCancelable(true)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Clears the stored recent queries, hides the clear row, deletes
                                // rows matching the same display2 = "0" filter the history query
                                // uses, and empties the suggestion list.
                                mSuggestions.clearHistory();
                                clearHistoryLayout.setVisibility(View.GONE);
                                mContentResolver.delete(mUri, SearchRecentSuggestions.QUERIES_PROJECTION_2LINE[4] + "=\"0\"", null);
                                mAdapter.setKeywords(new ArrayList<SearchKeywordResult.Keyword>());
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();
                break;
        }
    }

    @OnTextChanged(value = R.id.search_input, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void inputSearch(Editable editable) {
        // Runs after every edit. Trimming means whitespace-only input counts as empty, so typing
        // spaces shows history; each non-empty edit sends its own request, and loadSearchList
        // drops stale answers.
        String search = editable.toString().trim();
        if (!TextUtils.isEmpty(search)) {
            // start search
            startSearch(search);
        } else {
            refreshViewBySearchHistory();
        }
    }

    @Override
    protected void afterViews() {
        mSearchInput.requestFocus();
        mSearchInput.setHint(MyApplicationLike.getMainHintText());
        // Must be set before any click can reach startNextView.
        searchTypeValue = getArguments().getInt("searchTypeValue");

        mAdapter = new SearchListAdapter(this);
        mAdapter.setClickListener(new SearchListAdapter.OnClickListener() {
            @Override
            public void onItemClick(int position) {
                // The size check guards against a position past the current keywords, since
                // setKeywords can replace the list with a shorter one; null keyword text is
                // ignored.
                if (mAdapter.keywords.size() > position) {
                    String search = mAdapter.keywords.get(position).text;
                    if (search != null) {
                        goToSearchResult(search);
                    }
                }
            }
        });
        mListView.setAdapter(mAdapter);

        //初始化搜索历史记录相关对象
        mSuggestions = new SearchRecentSuggestions(getActivity(),
                "com.dorlera.automobile.MainSuggestionProvider", 3);
        mContentResolver = getActivity().getApplicationContext().getContentResolver();
        // Uses the same authority as mSuggestions, so the raw query and delete reach the rows that
        // saveRecentQuery writes.
        mUri = Uri.parse("content://com.dorlera.automobile.MainSuggestionProvider/suggestions");
        refreshViewBySearchHistory();

        mSearchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Accepts the IME search action or an Enter key event; event is null for plain IME
                // actions, hence the check. The event is consumed either way, even when the input
                // is empty and only a toast is shown.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    handled = true;
                    String search = mSearchInput.getText().toString().trim();
                    if (TextUtils.isEmpty(search)) {
                        CommonUtils.showToast(getActivity(), "请输入搜索内容");
                    } else {
                        // ignore repeated triggers within 100 ms
                        if (System.currentTimeMillis() - mLastClicked > 100) {
                            // Example: a search at t=5000 ms sets mLastClicked to 5000, and a
                            // duplicate trigger at 5060 is skipped because 60 is not over 100.
                            mLastClicked = System.currentTimeMillis();
                            goToSearchResult(search);
                        }
                    }
                }
                return handled;
            }
        });

        // Recommendations load once per afterViews, behind a progress dialog that stays up until
        // the request answers.
        loadData();
    }

    /**
     * Saves the query with second line "0" so the history query finds it, logs it with the
     * keywords, then navigates. History and recommended chips skip this and call startNextView, so
     * tapping them neither re-saves nor logs.
     */
    private void goToSearchResult(String search) {
        mSuggestions.saveRecentQuery(search, String.valueOf(0));
        Map<String, Object> currentNodeProperties = new HashMap<String, Object>();
        currentNodeProperties.put("keywords", search);
        ((BaseActivity) getActivity()).addToOperationLog(17, 1, 170001, currentNodeProperties);
        startNextView(search);
    }

    private void refreshViewBySearchHistory() {
        mListView.setVisibility(View.GONE);
        defaultLayout.setVisibility(View.VISIBLE);

        // Selects rows tagged with display2 "0", sorted by the date column newest first; "limit
        // 10" rides on the sort clause, so at most ten rows come back. Column 3 of each row is
        // taken as the keyword text.
        Cursor cursor = mContentResolver.query(mUri, null,
                SearchRecentSuggestions.QUERIES_PROJECTION_2LINE[4] + "=\"0\"",
                null, SearchRecentSuggestions.QUERIES_PROJECTION_2LINE[1]
                        + " desc limit 10");
        final List<String> searchHistoryList = new ArrayList<String>();
        // A null cursor is treated as empty history.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                searchHistoryList.add(cursor.getString(3));
            }
            cursor.close();
        }

        // Old chips are removed on every call, so repeated refreshes don't stack duplicates.
        historyWrapLayout.removeAllViews();
        if (searchHistoryList.size() > 0) {
            historyWrapLayout.setVisibility(View.VISIBLE);
            historySearchText.setVisibility(View.VISIBLE);
            // The clear-history row is shown only when there is history; the else branch does not
            // touch it, and startSearch and the clear action are where it gets hidden.
            clearHistoryLayout.setVisibility(View.VISIBLE);
            addWrapLayoutChildView(historyWrapLayout, searchHistoryList);
        } else {
            historyWrapLayout.setVisibility(View.GONE);
            historySearchText.setVisibility(View.GONE);
        }
    }

    /**
     * Inflates one chip per string into the given layout; each chip's click calls startNextView
     * with its own keyword, captured as the final loop variable.
     */
    private void addWrapLayoutChildView(AutoWrapLayout wrapLayout, List<String> searchStringList) {
        LayoutInflater layoutInflater = LayoutInflater.from(wrapLayout.getContext());
        for (final String keyword : searchStringList) {
            View itemView = layoutInflater.inflate(R.layout.retangle_frame_view, wrapLayout, false);
            ((TextView) itemView.findViewById(R.id.text)).setText(keyword);
            wrapLayout.addView(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startNextView(keyword);
                }
            });
        }
    }

    /**
     * Builds one wrap row per recommended group, all sharing one params object with 10 dp top and
     * bottom margins, plus a divider image after each row but the last. With three groups the
     * result is row, divider, row, divider, row. A group whose keywordList is null still gets an
     * empty row.
     */
    private void addRecommendSearchWrapLayout(List<PickGoodsItem> pickGoodsItemList) {
        recommendLayout.removeAllViews();
        int margin = CommonUtils.dpToPx(10.0F);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = margin;
        layoutParams.bottomMargin = margin;
        for (PickGoodsItem pickGoodsItem : pickGoodsItemList) {
            AutoWrapLayout wrapLayout = new AutoWrapLayout(getContext());
            wrapLayout.setHorizontalMargin(margin);
            wrapLayout.setVerticalMargin(margin);
            if (pickGoodsItem.keywordList != null) {
                addWrapLayoutChildView(wrapLayout, pickGoodsItem.keywordList);
            }
            recommendLayout.addView(wrapLayout, layoutParams);
            if (pickGoodsItemList.indexOf(pickGoodsItem) != pickGoodsItemList.size() - 1) {
                ImageView line = new ImageView(getContext());
                line.setBackgroundResource(R.drawable.divider);
                recommendLayout.addView(line);
            }
        }
    }

    private void startNextView(String search) {
        // Order matters: with the supplier feature off, every search goes to the goods list
        // whatever the type. With it on, PARTS also goes there, SUPPLIER goes to the supplier
        // search, and any other type opens the search result screen with 1.
        if(!MyApplicationLike.isSupplierOpen() || searchTypeValue == SearchType.PARTS.getSearchTypeValue()){
            Navigator.startGoodsListActivity(getContext(), 0, 0, 0, 0, FilterComeFrom.Search, null, search, null, null);
        }else if(searchTypeValue == SearchType.SUPPLIER.getSearchTypeValue()){
            Navigator.startSupplierSearchActivity(getContext(), search);
        }else {
            Navigator.startSearchResultActivity(getContext(), search,1);
        }
    }

    private void loadData() {
        // The dialog is stored so dismissProgress can close it from either callback.
        progressDialog = CommonUtils.showProgressDialog(getActivity());
        ServiceFactory.getInstance().createService(CategoryService.class)
                .getRecommendSearchWordsResult(MyApplicationLike.getUserChooseCityId())
                .enqueue(new ResultCallback<List<PickGoodsItem>>() {
                    @Override
                    public void onSuccess(Result<List<PickGoodsItem>> result, List<PickGoodsItem> pickGoodsItemList) {
                        dismissProgress();
                        // Keyword objects are flattened to their names before rows are built; a
                        // null or empty list hides both the recommend heading and the recommend
                        // area.
                        if(pickGoodsItemList != null && pickGoodsItemList.size() > 0){
                            for(PickGoodsItem item : pickGoodsItemList){
                                item.keywordList = mapKeywordItemToString(item.keywords);
                            }
                            addRecommendSearchWrapLayout(pickGoodsItemList);
                            recommendText.setVisibility(View.VISIBLE);
                            recommendLayout.setVisibility(View.VISIBLE);
                        }else{
                            recommendText.setVisibility(View.GONE);
                            recommendLayout.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(ErrorType errorType) {
                        // Failure only closes the dialog; the recommend views keep the visibility
                        // the layout gave them.
                        dismissProgress();
                    }
                });
    }

    /**
     * Returns null, not an empty list, for null input, and addRecommendSearchWrapLayout then skips
     * adding chips for that group. Names come out in the same order as the keywords.
     */
    private List<String> mapKeywordItemToString(List<PickGoodsItem.PickGoodsItemKeyword> goodsItemKeywordList){
        if(goodsItemKeywordList == null){
            return null;
        }
        List<String> stringList = new ArrayList<String>();
        for(PickGoodsItem.PickGoodsItemKeyword pickGoodsItemKeyword : goodsItemKeywordList){
            stringList.add(pickGoodsItemKeyword.name);
        }
        return stringList;
    }

    private void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Switches from the history view to the suggestion list before the request and shows the
     * progress bar that both callbacks hide.
     */
    private void startSearch(String search) {
        clearHistoryLayout.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.VISIBLE);
        mListView.setVisibility(View.VISIBLE);
        defaultLayout.setVisibility(View.GONE);
        loadSearchList(search);
    }

    private void loadSearchList(final String search) {
        // The text is encoded through CommonUtils for the request, while the unencoded text is
        // kept for the staleness check against the input.
        String encodeSearch = CommonUtils.encodeString(search);
        productService.getSuggestedWordList(encodeSearch).enqueue(new ResultCallback<SearchKeywordResult>() {
            @Override
            public void onSuccess(Result<SearchKeywordResult> result, SearchKeywordResult searchKeywordResult) {
                mProgressBar.setVisibility(View.GONE);
                // A null result or null list, or an answer for text no longer in the input, leaves
                // the previous suggestions on screen.
                if (searchKeywordResult != null && searchKeywordResult.suggestedWordList != null
                        && search.equals(mSearchInput.getText().toString().trim())) {
                    mAdapter.setKeywords(searchKeywordResult.suggestedWordList);
                }
            }

            @Override
            public void onFailure(ErrorType errorType) {
                mProgressBar.setVisibility(View.GONE);
            }
        });
    }
}
