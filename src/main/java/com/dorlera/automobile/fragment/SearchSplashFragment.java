/*
 * Keeps a search history in SpUtil as one newline-joined string under "search_history", with the
 * latest keyword first and at most 10 entries. The static helpers let other code read and add
 * history entries. While the input is empty the history is shown; typing hides it and requests
 * suggestions for the trimmed text. A keyboard search, a suggestion tap and a history tap all go
 * through search(). That method records the keyword in the history first, then calls the hosting
 * SearchActivity. onResume rebuilds the history rows so they reflect the saved history.
 */
package com.dorlera.automobile.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlera.automobile.R;
import com.dorlera.automobile.activity.SearchActivity;
import com.dorlera.automobile.adapter.SearchListAdapter;
import com.dorlera.automobile.base.BaseFragment;
import com.dorlera.automobile.commonbusiness.http.util.SpUtil;
import com.dorlera.automobile.entity.ErrorType;
import com.dorlera.automobile.rest.model.Result;
import com.dorlera.automobile.rest.model.SearchKeywordResult;
import com.dorlera.automobile.rest.service.ProductService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.CommonUtils;
import unnamed.ResultCallback;
import unnamed.ServiceFactory;

/**
 * The keyword entry of SearchActivity: the search history while the input is empty, the server's
 * keyword suggestions (with their category/brand tags) while typing. A keyword, a suggestion or a
 * history entry starts the search in the host and goes to the top of the history.
 */
public class SearchSplashFragment extends BaseFragment {
    /**
     * Storage key for the whole history string.
     */
    private static final String HISTORY_KEY = "search_history";
    /**
     * The history entries are joined with this separator when saved and split on it when read.
     */
    private static final String SEPARATOR = "\n";
    /**
     * Only the 10 latest keywords are kept.
     */
    private static final int MAX_HISTORY = 10;

    /**
     * The service is created when the fragment is constructed, before any view exists.
     */
    private final ProductService productService = ServiceFactory.getInstance().createService(ProductService.class);
    private EditText input;
    private RecyclerView suggestList;
    private View historyLayout;
    private LinearLayout historyList;
    private SearchListAdapter adapter;

    /** The saved keywords, the latest first. */
    static List<String> getHistory() {
        // A missing key reads as the empty string, which means no history.
        String saved = SpUtil.getString2(HISTORY_KEY, "");
        // The result is wrapped in an ArrayList because Arrays.asList has a fixed size, and
        // addHistoryKeyword removes from and inserts into the list.
        return saved.isEmpty() ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(saved.split(SEPARATOR)));
    }

    /** Puts the keyword first in the history (once), keeping the latest MAX_HISTORY. */
    public static void addHistoryKeyword(String keyword) {
        // Null or empty keywords are not saved.
        if (TextUtils.isEmpty(keyword)) return;
        List<String> history = getHistory();
        // Removing an existing copy first moves it to the front instead of duplicating it. For
        // example, [a, b, c] plus b becomes [b, a, c].
        history.remove(keyword);
        history.add(0, keyword);
        // With 10 saved entries and a new keyword, the list reaches 11 and the oldest entry is
        // dropped.
        while (history.size() > MAX_HISTORY) {
            history.remove(history.size() - 1);
        }
        SpUtil.putString2(HISTORY_KEY, TextUtils.join(SEPARATOR, history));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_splash;
    }

    @Override
    protected void initViews() {
        View view = requireView();
        input = view.findViewById(R.id.search_splash_input);
        suggestList = view.findViewById(R.id.search_splash_suggest_list);
        historyLayout = view.findViewById(R.id.search_splash_history_layout);
        historyList = view.findViewById(R.id.search_splash_history_list);

        adapter = new SearchListAdapter(this);
        adapter.setClickListener(new SearchListAdapter.OnClickListener() {
            @Override
            public void onItemClick(int position) {
                // A suggestion searches with its own text, not with what was typed.
                search(adapter.keywords.get(position).text);
            }
        });
        suggestList.setLayoutManager(new LinearLayoutManager(getContext()));
        suggestList.setAdapter(adapter);

        input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed; other actions return false and
                // keep their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String keyword = input.getText().toString().trim();
                    // A trimmed empty input shows a toast and does not search.
                    if (TextUtils.isEmpty(keyword)) {
                        CommonUtils.showToast(getActivity(), "请输入搜索内容");
                    } else {
                        search(keyword);
                    }
                    return true;
                }
                return false;
            }
        });
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Input of spaces only counts as empty, so it shows the history and sends no
                // request.
                String keyword = s.toString().trim();
                boolean empty = keyword.isEmpty();
                historyLayout.setVisibility(empty ? View.VISIBLE : View.GONE);
                suggestList.setVisibility(empty ? View.GONE : View.VISIBLE);
                if (!empty) {
                    // A request is sent on every change of non-empty input. Stale answers are
                    // filtered in loadSuggestions.
                    loadSuggestions(keyword);
                }
            }
        });
        view.findViewById(R.id.search_splash_clear_history).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing the key and then rebuilding leaves the history rows empty.
                SpUtil.remove2(HISTORY_KEY);
                showHistory();
            }
        });
        view.findViewById(R.id.search_splash_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilding the history on each resume shows keywords added by searches made since the
        // fragment was last visible.
        showHistory();
    }

    private void showHistory() {
        // The old rows are removed first; otherwise each rebuild would add the history again.
        historyList.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (final String keyword : getHistory()) {
            // Each row is inflated without attaching and then added, so it takes its layout from
            // historyList.
            TextView item = (TextView) inflater.inflate(android.R.layout.simple_list_item_1, historyList, false);
            item.setText(keyword);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    search(keyword);
                }
            });
            historyList.addView(item);
        }
    }

    private void loadSuggestions(final String keyword) {
        // The keyword is encoded before it is sent, and the trimmed original is kept to check
        // against the input.
        productService.getSuggestedWordList(CommonUtils.encodeString(keyword))
                .enqueue(new ResultCallback<SearchKeywordResult>() {
                    @Override
                    public void onSuccess(Result<SearchKeywordResult> result, SearchKeywordResult data) {
                        // An answer for an older input is dropped.
                        if (data != null && data.suggestedWordList != null
                                && keyword.equals(input.getText().toString().trim())) {
                            adapter.setKeywords(data.suggestedWordList);
                        }
                    }

                    @Override
                    public void onFailure(ErrorType errorType) {
                    }
                });
    }

    private void search(String keyword) {
        // The history is updated before the search starts. The host must be a SearchActivity or
        // the cast throws.
        addHistoryKeyword(keyword);
        ((SearchActivity) getActivity()).search(keyword, 0, null, 0, 0);
    }
}
