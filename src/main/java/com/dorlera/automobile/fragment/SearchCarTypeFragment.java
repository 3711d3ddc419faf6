/*
 * Lets the user search car types by text, drilling down until a final level-4 entry is chosen, and
 * keeps the chosen entries as recent search suggestions. Non-empty input triggers a server
 * suggestion request, and empty input shows the saved history. Clicking an entry below level 4
 * copies its name into the search box, and the text watcher then searches again. Clicking a final
 * entry saves it as JSON in the suggestions provider. It then either broadcasts the entry and
 * closes the activity or opens search results, depending on isChooseUserCar. History is read and
 * deleted through a content resolver on the same provider URI.
 */
package com.dorlera.automobile.fragment;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.SearchRecentSuggestions;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.google.gson.Gson;
import com.dorlera.automobile.MyApplicationLike;
import com.dorlera.automobile.R;
import com.dorlera.automobile.adapter.BaseRecyclerListAdapter;
import com.dorlera.automobile.adapter.CarTypeListAdapter;
import com.dorlera.automobile.base.BaseActivity;
import com.dorlera.automobile.base.BaseFragment;
import com.dorlera.automobile.entity.CarType;
import com.dorlera.automobile.entity.ErrorType;
import com.dorlera.automobile.entity.FilterComeFrom;
import com.dorlera.automobile.rest.model.Result;
import com.dorlera.automobile.rest.model.SearchCarTypeResult;
import com.dorlera.automobile.rest.service.ProductService;
import com.dorlera.automobile.view.ListRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ServiceFactory;
import unnamed.ResultCallback;
import unnamed.Navigator;
import unnamed.CommonUtils;

public class SearchCarTypeFragment extends BaseFragment {
    private ContentResolver mContentResolver;
    private Uri mUri;
    private SearchRecentSuggestions mSuggestions;
    /**
     * Set by build. It chooses between returning the picked car type by broadcast and opening
     * search results.
     */
    public boolean isChooseUserCar;
    private Gson gson;
    private CarTypeListAdapter mAdapter;
    /**
     * Time of the last accepted search key press, used for the 100 ms guard in the editor
     * listener.
     */
    private long mLastClicked = 0;
    /**
     * Level reported by the latest server response. When it is 4, any clicked entry is treated as
     * final.
     */
    private int currentLevel;
    /**
     * Created when the fragment is constructed, before any view exists.
     */
    private ProductService productService = ServiceFactory.getInstance().create(ProductService.class);

    @BindView(com.gunner4life.im.R.id.progress)
    ProgressBar mProgressBar;

    @BindView(R.id.search_input)
    EditText mSearchInput;

    @BindView(R.id.search_list)
    ListRecyclerView mListView;

    @BindView(R.id.search_clear_history_layout)
    RelativeLayout clearHistoryLayout;

    public static SearchCarTypeFragment build(boolean isChooseUserCar) {
        SearchCarTypeFragment fragment = new SearchCarTypeFragment();
        fragment.isChooseUserCar = isChooseUserCar;
        return fragment;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.search_layout;
    }

    @OnClick({R.id.search_cancel, R.id.search_clear_history})
    void clickListener(View view) {
        switch(view.getId()) {
            case R.id.search_cancel:
                getActivity().finish();
                break;
            case R.id.search_clear_history:
                (new AlertDialog.Builder(getActivity()))
                        .setMessage("是否清空搜索历史?")
                        .setCancelable(true)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                clearHistoryLayout.setVisibility(View.GONE);
                                // Column index 4 of QUERIES_PROJECTION_2LINE is display2, where
                                // saveRecentQuery stores its second argument. Deleting rows where
                                // it equals 1 removes every entry this fragment saved.
                                mContentResolver.delete(mUri,
                                        SearchRecentSuggestions.QUERIES_PROJECTION_2LINE[4]+"=\"1\"", null);
                                // Empties the visible list, because the history it showed was just
                                // deleted.
                                mAdapter.refreshViewByReplaceData(new ArrayList<>());
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .show();
                break;
        }
    }

    @OnTextChanged(value = R.id.search_input, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void inputSearch(Editable editable) {
        // Any non-empty text, including text set from a clicked entry, starts a server search.
        if (!TextUtils.isEmpty(editable.toString())) {
            startSearch(editable.toString());
        } else {
            refreshViewBySearchHistory();
        }
    }

    @Override
    protected void afterViews() {
        gson = new Gson();
        mSearchInput.requestFocus();
        mSearchInput.setHint(MyApplicationLike.getSearchCarTypeHintText());
        mAdapter = new CarTypeListAdapter();
        mAdapter.setOnRecyclerViewItemClickListener(new BaseRecyclerListAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClickListener(View v, int position) {
                // Ignores positions beyond the current data, which can change between layout and
                // click.
                if (mAdapter.getData().size() <= position) {
                    return;
                }

                CarType carType = mAdapter.getData().get(position);
                if (null == carType) {
                    return;
                }

                if (currentLevel == 4 || carType.level == 4) {
                    // The saved entry is marked as final level, so clicking it later completes the
                    // selection.
                    carType.level = 4;
                    // Stores the car type's JSON as the query and "1" as the second line, which is
                    // the value the history query and delete filter on.
                    mSuggestions.saveRecentQuery(gson.toJson(carType), String.valueOf(1));
                    if (isChooseUserCar) {//选择用户车型
                        sendUpdateUserBroadcast(carType);
                    } else {
                        goToSearchResult(carType);
                    }
                } else {
                    // Setting the text fires inputSearch through the text watcher, which searches
                    // for the next level under this name.
                    mSearchInput.setText(carType.carName);
                }
            }
        });
        mListView.setAdapter(mAdapter);

        // Mode 3 combines DATABASE_MODE_QUERIES (1) and DATABASE_MODE_2LINES (2), so the second
        // line passed to saveRecentQuery is kept.
        mSuggestions = new SearchRecentSuggestions(this.getActivity(), "com.dorlera.automobile.MainSuggestionProvider", 3);
        mContentResolver = this.getActivity().getApplicationContext().getContentResolver();
        // Must use the same authority as mSuggestions so that query and delete see the saved rows.
        mUri = Uri.parse("content://com.dorlera.automobile.MainSuggestionProvider/suggestions");
        refreshViewBySearchHistory();

        mSearchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Reacts to the keyboard's search action or to an Enter key event.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {

                    // A second event within 100 ms is still reported as handled but does not
                    // search again, for example a key event followed by the IME action.
                    if (System.currentTimeMillis() - mLastClicked < 100) {
                        return true;
                    }
                    mLastClicked = System.currentTimeMillis();

                    String query = mSearchInput.getText().toString().trim();

                    if (!TextUtils.isEmpty(query)) {
                        startSearch(query);
                    }

                    // Marks the event as handled even when the query was empty.
                    handled = true;      // consume.
                }

                return handled;
            }
        });
    }

    /**
     * Logs the car type id and opens search results filtered by this car type, using its name as
     * the label.
     */
    private void goToSearchResult(CarType carType) {
        Map<String, Object> params = new HashMap<>();
        params.put("carId", carType.carTypeId);
        ((BaseActivity)getActivity()).addToOperationLog(17, 1, 27, params);
        Navigator.toSearchResult(getActivity(), 0, 0, carType.carTypeId, 0, FilterComeFrom.CarType, carType.carName, null, null, null);
    }

    private void refreshViewBySearchHistory() {
        // Uses the same "=1" filter as the delete and orders rows by date, newest first. The
        // column at index 3 is read back as JSON.
        Cursor cursor = mContentResolver.query(mUri, null,
                SearchRecentSuggestions.QUERIES_PROJECTION_2LINE[4] + "=\"1\"",
                null, SearchRecentSuggestions.QUERIES_PROJECTION_2LINE[1] + " desc");
        List<CarType> searchHistorys = new ArrayList<>();
        if (null != cursor) {
            while (cursor.moveToNext()) {
                String history = cursor.getString(3);
                // Each history row holds a CarType serialized by gson when it was saved.
                CarType carType = gson.fromJson(history, CarType.class);
                searchHistorys.add(carType);
            }
            cursor.close();
        }
        mAdapter.refreshViewByReplaceData(searchHistorys);

        // The clear-history row is shown only when at least one saved entry exists.
        if (searchHistorys.size() > 0) {
            clearHistoryLayout.setVisibility(View.VISIBLE);
        } else { 
            clearHistoryLayout.setVisibility(View.GONE);
        }
    }

    private void startSearch(String query) {
        // Hides the clear-history row while server suggestions replace the history list.
        mProgressBar.setVisibility(View.VISIBLE);
        clearHistoryLayout.setVisibility(View.GONE);
        loadSearchList(query);
    }

    private void loadSearchList(String query) {
        // The query goes through CommonUtils.encode before it is passed to the service.
        productService.getSuggestedCarTypeList(CommonUtils.encode(query)).enqueue(new ResultCallback<SearchCarTypeResult>() {
            @Override
            public void onSuccess(Result<SearchCarTypeResult> result, SearchCarTypeResult data) {
                dismissProgress();

                // A null payload or list leaves both the current list and currentLevel unchanged.
                if (null == data || null == data.suggestedCarTypeList) {
                    return;
                }

                // Saved before the list is replaced, so the next click is judged against the level
                // of this result set.
                currentLevel = data.level;
                mAdapter.refreshViewByReplaceData(data.suggestedCarTypeList);
            }

            @Override
            public void onError(ErrorType code) {
                dismissProgress();
            }
        });
    }

    private void dismissProgress() {
        mProgressBar.setVisibility(View.GONE);
    }

    /**
     * Sends the chosen car type as the carType extra with action update_car_receiver_action, then
     * closes the host activity.
     */
    private void sendUpdateUserBroadcast(CarType carType) {
        Intent intent = new Intent();
        intent.setAction("update_car_receiver_action");
        intent.putExtra("carType", carType);
        getActivity().sendBroadcast(intent);
        getActivity().finish();
    }
}
