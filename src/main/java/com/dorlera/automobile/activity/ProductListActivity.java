/*
 * Shows a paged product list, fetched ten at a time from ProductService with a query built from
 * intent extras, an optional query string, the current sort and the filter selections. loadList is
 * the only place that sends the request. Reloads, sort changes, retries, login broadcasts and
 * filter results each set or keep mPageIndex and then call it. Its callback replaces the list on
 * page 0 or appends to it otherwise, then advances mPageIndex. Filter options come with the first
 * page and are kept in firstFilterList; selections return through filterChoosedFinished or
 * onActivityResult, and both rebuild filterParams and attrParams.
 */
package com.dorlera.automobile.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorlera.automobile.R;
import com.dorlera.automobile.adapter.BaseRecyclerListAdapter;
import com.dorlera.automobile.adapter.ProductListAdapter;
import com.dorlera.automobile.base.BaseActivity;
import com.dorlera.automobile.entity.ErrorType;
import com.dorlera.automobile.entity.FilterComeFrom;
import com.dorlera.automobile.entity.Product;
import com.dorlera.automobile.entity.ProductFilter;
import com.dorlera.automobile.interfaces.FilterListListener;
import com.dorlera.automobile.rest.model.GoodsListResult;
import com.dorlera.automobile.rest.model.Result;
import com.dorlera.automobile.rest.service.ProductService;
import com.dorlera.automobile.view.ListRecyclerView;
import com.dorlera.automobile.view.ProductTabLayout;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import com.dorlera.automobile.commonbusiness.util.CommonBusinessUtil;
import unnamed.CommonUtils;
import unnamed.Navigator;
import unnamed.ProductFilterDialog;
import unnamed.ResultCallback;
import unnamed.ServiceFactory;

public class ProductListActivity extends BaseActivity implements FilterListListener {
    /**
     * onActivityResult acts only on this request code combined with RESULT_OK.
     */
    private static final int REQUEST_CODE_FILTER = 7;
    @BindView(R.id.product_tab_layout) ProductTabLayout mProductTabLayout;
    @BindView(R.id.product_listview) ListRecyclerView mProductListView;
    @BindView(R.id.empty_text) TextView mEmptyTextView;
    @BindView(R.id.loading_fail_layout) LinearLayout mFailedLayout;
    @BindView(com.gunner4life.im.R.id.progress) ProgressBar mProgressBar;
    @BindView(R.id.search_input) TextView inputEdit;
    private ProductListAdapter mListAdapter;
    private List<ProductFilter> firstFilterList;
    private boolean isCheckBox = false;
    /**
     * Ids default to 0, meaning unset, because constructEncodedQueryMap sends only positive ids.
     */
    private int mBrandId = 0;
    private int mCarModelId;
    private int mCateId;
    private int mComeFrom;
    private String keywords;
    private int sellerId;
    /**
     * queryParams holds entries from the external query string and is merged last, so its keys
     * override any other query value of the same name.
     */
    private Map<String, Object> queryParams;
    private Map<String, Object> filterParams;
    private Map<String, Object> attrParams;
    private ProductFilterDialog mFilterDialog;
    /**
     * Index of the next page to request; 0 means the next successful load replaces the list
     * instead of appending.
     */
    private int mPageIndex = 0;
    private ProductService productService = ServiceFactory
            .getInstance()
            .create(ProductService.class);
    private BroadcastReceiver loginReceiveNotify = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A login broadcast restarts loading from the first page.
            reloadData();
        }
    };
    private IntentFilter mLoginIntentFilter;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (REQUEST_CODE_FILTER == requestCode && resultCode == Activity.RESULT_OK) {
            // The returned list replaces firstFilterList, so the dialog later opens showing these
            // selections.
            firstFilterList = (List<ProductFilter>) data.getSerializableExtra("filterList");
            // Both maps are emptied before refilling so that options deselected in the filter
            // screen do not linger in the next query.
            if (filterParams == null) {
                filterParams = new HashMap<>();
            } else {
                filterParams.clear();
            }

            if (attrParams == null) {
                attrParams = new HashMap<>();
            } else {
                attrParams.clear();
            }
            // Collects the ids of every selected brand child across all filters, so ids 3 and 7
            // become the single value "3,7".
            StringBuilder builder = new StringBuilder();
            for (ProductFilter filter : firstFilterList) {
                String childSelectedName = filter.childSelectedName;
                if (!TextUtils.isEmpty(childSelectedName)) {
                    for (ProductFilter f : filter.childFilterList) {
                        // A child counts as selected when its name appears in childSelectedName
                        // other than inside a longer sibling's name.
                        if (ProductFilterDialog.isChosen(childSelectedName, f, filter.childFilterList)) {
                            // "attr" filters are keyed by the parent's id with the child's name as
                            // value. Any other type is keyed by the type with the child's id, so a
                            // later chosen child of the same type overwrites an earlier one.
                            switch (filter.type) {
                                case "attr":
                                    attrParams.put(filter.id, f.name);
                                    break;
                                case "brandId":
                                    if (builder.length() > 0) {
                                        builder.append(",").append(f.id);
                                    } else {
                                        builder.append(f.id);
                                    }
                                    break;
                                default:
                                    filterParams.put(filter.type, f.id);
                                    break;
                            }
                        }
                    }
                    if (builder.length() > 0)
                        filterParams.put("brandId", builder.toString());
                }
            }
            // New filters restart paging from the first page.
            mPageIndex = 0;
            mProgressBar.setVisibility(View.VISIBLE);
            loadList();
        }
    }

    @Override
    protected int getContentLayout() {
        return R.layout.product_list;
    }

    @OnClick({R.id.search_input, R.id.loading_fail_retry}) void clickListener(View view) {
        switch (view.getId()) {
            case R.id.search_input:
                // Tapping the search box simply closes this screen.
                finish();
                break;
            case R.id.loading_fail_retry:
                // Retry keeps mPageIndex, so a failed later page is requested again rather than
                // restarting from page 0.
                mProgressBar.setVisibility(View.VISIBLE);
                loadList();
                break;
            default:
                break;
        }
    }

    private void setExternalUlrData(String queryMapStr) {
        if (!TextUtils.isEmpty(queryMapStr)) {
            Map<String, String> queryMap = CommonBusinessUtil.parseParams(queryMapStr, ";");
            if (queryMap.get("brandId") != null) {
                // Quotes are stripped before parsing; a non-numeric value throws
                // NumberFormatException.
                mBrandId = Integer.valueOf(queryMap.get("brandId").replace("\"", ""));
                // Removing the key keeps brandId and catId from also being copied into
                // queryParams.
                queryMap.remove("brandId");
            }
            if (queryMap.get("catId") != null) {
                mCateId = Integer.valueOf(queryMap.get("catId").replace("\"", ""));
                queryMap.remove("catId");
            }
            // All remaining entries are sent with every request through queryParams.
            if (queryMap.size() > 0) {
                queryParams = new HashMap<>();
                queryParams.putAll(queryMap);
            }

            if (queryMap.get("attrParams") != null) {
                if (attrParams == null) {
                    attrParams = new HashMap<>();
                }
                // For example "color:red,size:L" gives color=red and size=L. A pair with no colon,
                // or with the colon first, is skipped, and the value keeps any later colons.
                String[] attr = queryMap.get("attrParams").split(",");
                for (String attrPair : attr) {
                    int index = attrPair.indexOf(":");
                    if (index > 0) {
                        String key = attrPair.substring(0, index);
                        String value = attrPair.substring(index + 1, attrPair.length());
                        attrParams.put(key, value);
                    }
                }
            }
        }
    }

    @Override
    protected void onCreateActivity(Bundle savedInstanceState, Intent intent) {
        // Extras are read before setExternalUlrData runs, so a brandId or catId in the query
        // string overrides the extra.
        mBrandId = intent.getIntExtra("brandId", 0);
        mCarModelId = intent.getIntExtra("carTypeId", 0);
        mCateId = intent.getIntExtra("cateId", 0);
        mComeFrom = intent.getIntExtra("comeFrom", FilterComeFrom.Brand.value);
        String modelName = intent.getStringExtra("carTypeName");
        keywords = intent.getStringExtra("keywords");
        sellerId = intent.getIntExtra("supplierId", 0);

        // The progress bar is shown before initView sends the first request.
        mProgressBar.setVisibility(View.VISIBLE);
        initActionBar("商品列表");
        setExternalUlrData(intent.getStringExtra("queryMapStr"));
        mListAdapter = new ProductListAdapter();
        mListAdapter.setOnRecyclerViewItemClickListener(new BaseRecyclerListAdapter
                .OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                // Guards against a click position beyond the loaded data.
                if (mListAdapter.getCount() > position) {
                    Product product = mListAdapter.getData().get(position);
                    if (product != null) {
                        Map<String, Object> paramsMap = new HashMap<>();
                        paramsMap.put("goodsId", product.productId);
                        // Logs code 18 when the screen was opened from search and 16 otherwise,
                        // passing the product id as goodsId.
                        addToOperationLog(mComeFrom == FilterComeFrom.Search.value ? 18 : 16,
                            1, 1, paramsMap);
                        Navigator.openProductDetail(
                            ProductListActivity.this.thisActivity, product.productId,
                            null, null);
                    }
                }

            }
        });
        mProductListView.setAdapter(mListAdapter);
        mProductListView.setFailedView(mFailedLayout);
        mProductListView.setEmptyView(mEmptyTextView);
        // The model name is shown in the search box only for the CarType or Vin origins and only
        // when it is non-empty.
        if ((mComeFrom == FilterComeFrom.CarType.value || mComeFrom == FilterComeFrom
            .Vin.value) && !TextUtils.isEmpty(modelName)) {
            inputEdit.setText(modelName);
            inputEdit.setVisibility(View.VISIBLE);
        }
        if (mComeFrom == FilterComeFrom.Search.value) {
            mEmptyTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable
                .img_searcu_result_no_data, 0, 0);
            mEmptyTextView.setText("暂无搜索结果");
        } else {
            mEmptyTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable
                .empty_product_list, 0, 0);
            mEmptyTextView.setText("亲，该档口还在装修，敬请期待");

        }
        mProductListView.setOnRecyclerViewScrollBottomListener(new ListRecyclerView
            .OnRecyclerViewScrollBottomListener() {
            @Override
            public void requestNextPage() {
                // Reaching the bottom requests page mPageIndex, which the last successful load
                // already advanced.
                loadList();
            }
        });
        // initView runs before initFilter, so the first request is sent before the login receiver
        // is registered.
        initView();
        initFilter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.addToOperationLog(16, 2, 0, null);
    }

    @Override
    protected void onPause() {
        this.addToOperationLog(16, 3, 0, null);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver that initFilter registered during onCreateActivity.
        unRegisterReceiver();
    }

    private void initFilter() {
        mLoginIntentFilter = new IntentFilter();
        mLoginIntentFilter.addAction("login_receiver_action");
        registerReceiver();
    }

    private void registerReceiver() {
        registerReceiver(loginReceiveNotify, mLoginIntentFilter);
    }

    private void unRegisterReceiver() {
        unregisterReceiver(loginReceiveNotify);
    }

    private void initView() {
        loadList();

        mProductTabLayout.setFilterBtnText("筛选");
        // 初始化筛选选项
        mProductTabLayout.getFilterLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens only once filter options have been received.
                if (firstFilterList != null && firstFilterList.size() > 0) {
                    initDialog();
                    mFilterDialog.show();
                }
            }
        });
        // The filter button stays hidden until a first page arrives with a non-empty filter list.
        mProductTabLayout.getFilterLayout().setVisibility(View.GONE);

        mProductTabLayout.setOnSortChangedListener(new ProductTabLayout.SortChangedListener() {

            @Override
            public void sortChanged() {
                reloadData();
            }
        });
    }

    private void reloadData() {
        mPageIndex = 0;
        mProgressBar.setVisibility(View.VISIBLE);
        loadList();
    }

    private void loadList() {
        // Tab content stays disabled until the callback re-enables it, on both success and
        // failure.
        mProductTabLayout.setTabContentEnable(false);
        productService.getFilterProductList(constructEncodedQueryMap())
                .enqueue(new ResultCallback<GoodsListResult>() {
                    @Override
                    public void onSuccess(Result<GoodsListResult> result,
                                          GoodsListResult goodsListResult) {
                        dismissProgress();
                        mProductTabLayout.setTabContentEnable(true);
                        if (goodsListResult != null) {
                            // On page 0 the filter options are taken only while firstFilterList is
                            // still null, so later reloads keep the existing options and
                            // selections.
                            if (mPageIndex == 0) {
                                if (firstFilterList == null) {
                                    isCheckBox = goodsListResult.isCheckBox;
                                    firstFilterList = goodsListResult.filterList;

                                    if (firstFilterList != null && firstFilterList.size() > 0) {
                                        mProductTabLayout.getFilterLayout().setVisibility(View
                                            .VISIBLE);
                                    } else {
                                        mProductTabLayout.getFilterLayout().setVisibility(View.GONE);
                                    }
                                }
                                mListAdapter.refreshViewByReplaceData(
                                    goodsListResult.productList);
                            } else {
                                mListAdapter.refreshViewByAddData(goodsListResult.productList);
                            }
                            // Passes the page size of 10 and whether this page came back empty.
                            mProductListView.renderViewByResult(false, 10,
                                goodsListResult.productList.size() == 0);
                            // The index advances only after a non-null result, so a null result
                            // makes the next load repeat the same page.
                            mPageIndex++;
                        }
                    }

                    @Override
                    public void onFailure(ErrorType errorType) {
                        dismissProgress();
                        mProductTabLayout.setTabContentEnable(true);
                        // Passes whether the failed request was for the first page.
                        mProductListView.renderViewByResult(mPageIndex == 0);
                    }
                });
    }

    private void dismissProgress() {
        // Does nothing if the progress bar is null or already hidden.
        if (mProgressBar != null && mProgressBar.getVisibility() == View.VISIBLE) {
            mProgressBar.setVisibility(View.GONE);
        }
    }

    private void initDialog() {
        // The dialog is created once, with this activity as both context and FilterListListener
        // and the title bar's height; later calls only refresh its data.
        if (mFilterDialog == null) {
            mFilterDialog = new ProductFilterDialog(this, this, isCheckBox, titleBar.getHeight());
        }
        mFilterDialog.setData(firstFilterList);
    }

    @Override
    public void filterChoosedFinished(Map<String, Object> filterParams, Map<String, Object>
            attrParams) {
        mPageIndex = 0;
        // The dialog's maps are adopted by reference, and removeUnAcceptableValue later strips
        // their "0" entries in place.
        this.filterParams = filterParams;
        this.attrParams = attrParams;
        mProgressBar.setVisibility(View.VISIBLE);
        loadList();
    }

    /**
     * For page 2 this sends start=20, limit=10 and needFilter=false, plus only the ids that are
     * greater than 0.
     */
    public Map<String, Object> constructEncodedQueryMap() {
        Map<String, Object> queryParams = new HashMap<>();
        // The keyword is added only when CommonUtils.encode returns non-null, and encode is called
        // twice.
        if (CommonUtils.encode(keywords) != null) {
            queryParams.put("key", CommonUtils.encode(keywords));
        }
        queryParams.put("start", mPageIndex * 10);
        queryParams.put("limit", 10);
        if (mBrandId > 0) {
            queryParams.put("brandId", mBrandId);
        }
        if (mCarModelId > 0) {
            queryParams.put("carModel", mCarModelId);
        }
        if (mCateId > 0) {
            queryParams.put("catId", mCateId);
        }

        if (sellerId > 0) {
            queryParams.put("sellerId", sellerId);
        }
        queryParams.put("sort", mProductTabLayout.getSortType().getValue());

        // Filter options are requested only with the first page, matching the callback that reads
        // them only when mPageIndex is 0.
        queryParams.put("needFilter", mPageIndex == 0);

        if (filterParams != null && filterParams.size() > 0) {
            queryParams.putAll(removeUnAcceptableValue(filterParams));
        }

        if (attrParams != null && attrParams.size() > 0) {
            try {
                JSONObject params = new JSONObject(removeUnAcceptableValue(attrParams));
                // All attributes go as one URL-encoded JSON object under "attr". If encoding
                // fails, the key is left out and the request still goes ahead.
                queryParams.put("attr", URLEncoder.encode(params.toString(), "UTF-8"));
            } catch (UnsupportedEncodingException exception) {
                exception.printStackTrace();
            }
        }

        if (this.queryParams != null && this.queryParams.size() > 0) {
            // Merged last, so the external query string's entries win over every key set above.
            queryParams.putAll(this.queryParams);
        }
        return queryParams;
    }

    /**
     * Removes only entries whose value is the String "0", so an Integer 0 is kept. The given map
     * is changed in place and returned.
     */
    private static Map<String, Object> removeUnAcceptableValue(Map<String, Object> data) {
        Iterator<Map.Entry<String, Object>> iterator = data.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Object> e = iterator.next();
            if ("0".equals(e.getValue())) {
                iterator.remove();
            }
        }
        return data;
    }
}
