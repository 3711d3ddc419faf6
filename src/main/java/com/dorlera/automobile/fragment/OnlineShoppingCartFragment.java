/*
 * Shows the user's shopping cart in one of two modes, the live cart or its invalid items, fetched
 * through CartService and drawn as one row list where each seller's first row is a head row. Each
 * cart list returned by a load, by a delete in the live mode or by a quantity change goes through
 * processBrandCartList, which flattens seller groups into rows, and then processCartList, which
 * restores check marks and calls calculateValue to refresh the total and enable the pay or delete
 * button. Check state lives on the adapter's rows and in its checked-seller map. hasLoaded decides
 * whether every row starts checked, and the checked rows feed the pay bundle, the delete request
 * and the select-all box.
 */
package com.dorlera.automobile.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorlera.automobile.MyApplicationLike;
import com.dorlera.automobile.R;
import com.dorlera.automobile.activity.CartListActivity;
import com.dorlera.automobile.adapter.OnlineCartListAdapter;
import com.dorlera.automobile.base.BaseActivity;
import com.dorlera.automobile.base.BaseFragment;
import com.dorlera.automobile.entity.BrandCart;
import com.dorlera.automobile.entity.Cart;
import com.dorlera.automobile.entity.ErrorType;
import com.dorlera.automobile.entity.OnlineCart;
import com.dorlera.automobile.entity.OrderFeeSeller;
import com.dorlera.automobile.entity.OrderSubmit;
import com.dorlera.automobile.interfaces.OnSelectedItemChangeListener;
import com.dorlera.automobile.libraries.share.ShareLayout;
import com.dorlera.automobile.libraries.share.SharePlatform;
import com.dorlera.automobile.rest.model.CartListResult;
import com.dorlera.automobile.rest.model.CartUpdateParams;
import com.dorlera.automobile.rest.model.Result;
import com.dorlera.automobile.rest.service.CartService;
import com.dorlera.automobile.view.ListRecyclerView;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.CommonUtils;
import unnamed.MathUtils;
import unnamed.ResultCallback;
import unnamed.ServiceFactory;
import android.widget.PopupWindow;

/**
 * The adapter is built with this fragment as its OnSelectedItemChangeListener, so row check
 * changes made in the list arrive in selectedItemChanged.
 */
public class OnlineShoppingCartFragment extends BaseFragment implements OnSelectedItemChangeListener {
    @BindView(R.id.view_unavailable_product)
    TextView mUnavailableProduct;
    /**
     * Set only by build. When true, the fragment loads invalid items, swaps the pay bar for the
     * delete bar, hides the select-all box and makes getCheckedCartIds include every row whatever
     * its check mark.
     */
    private boolean isUnAvailableCart = false;
    @BindView(R.id.cart_bottom_layout)
    LinearLayout mCartBottomLayout;
    @BindView(R.id.shopping_unavailable_total_price)
    TextView mShoppingUnavailableTotalPrice;
    @BindView(R.id.cart_unavailable_bottom_layout)
    RelativeLayout mUnavailableBottomLayout;
    @BindView(R.id.cart_unavailable_delete_item)
    TextView mCartUnavailableDeleteBtn;
    @BindView(R.id.shopping_cart_list)
    ListRecyclerView mCartListView;
    @BindView(R.id.shopping_total_price)
    TextView mTotalPriceView;
    @BindView(R.id.cart_pay)
    TextView mPayBtn;
    @BindView(R.id.shopping_cart_layout)
    LinearLayout mShopingCartLayout;
    @BindView(R.id.empty_text)
    TextView mEmptyTextView;
    /**
     * This id comes from a different R class than the other views, and the binder still requires
     * it in the same layout.
     */
    @BindView(com.gunner4life.im.R.id.progress)
    ProgressBar mProgressBar;
    @BindView(R.id.shopping_cart_choose_all)
    CheckBox mCheckBox;

    private OnlineCartListAdapter mAdapter;
    private ProgressDialog mProgressDialog;
    private PopupWindow mTipPopupWindow;
    private ShareLayout mShareLayout;
    /**
     * Becomes true after the first successful live-cart load. While it is false, every seller is
     * pre-checked and every row starts checked. The invalid-items load never sets it.
     */
    private boolean hasLoaded;
    /**
     * Created once per fragment instance and shared by the load, delete and quantity-change
     * requests.
     */
    private CartService cartService = ServiceFactory.getInstance().create(CartService.class);

    /**
     * Picks the mode before the views exist, so initView and the adapter can read it.
     */
    public static OnlineShoppingCartFragment build(boolean isUnAvailableCart) {

        OnlineShoppingCartFragment fragment = new OnlineShoppingCartFragment();
        fragment.isUnAvailableCart = isUnAvailableCart;
        return fragment;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.shopping_cart;
    }

    /**
     * The link branch casts the host to CartListActivity, so this fragment must be hosted there.
     */
    @OnClick({R.id.cart_pay, R.id.cart_unavailable_delete_item, R.id.view_unavailable_product})
    void clickListener(View view) {
        switch (view.getId()) {
            case R.id.cart_pay:
                // Only checked rows reach the bundle, grouped by seller in constructBuyCartList.
                Bundle mBundle = constructBuyCartList();
                MyApplicationLike.pushToBuy(getContext(), mBundle);
                break;
            case R.id.cart_unavailable_delete_item:
                deleteCarts();
                break;
            case R.id.view_unavailable_product:
                ((CartListActivity) getActivity()).showCartList(true);
                break;
        }
    }

    @Override
    protected void afterViews() {
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Merchant users reload on every resume; other users load only until a live-cart load
        // succeeds. In the invalid-items mode hasLoaded stays false, so that mode reloads on each
        // resume.
        if (MyApplicationLike.isMerchantUser() || !hasLoaded) {
            // An adapter is built here only when the list has none, so the one set in initView is
            // kept and its rows are read again by loadCartList.
            if (mCartListView.getAdapter() == null) {
                mAdapter = new OnlineCartListAdapter(this, this);
                mAdapter.isUnAvailableCart = isUnAvailableCart;
                mCartListView.setAdapter(mAdapter);
            }
            loadCartList();
        }
    }


    /**
     * UI相关设置
     */
    private void showEmptyLayout() {
        mShopingCartLayout.setVisibility(View.GONE);
        mEmptyTextView.setVisibility(View.VISIBLE);
    }

    private void initView() {
        // The empty-cart picture is drawn above the message text.
        mEmptyTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.empty_cart, 0, 0);
        mEmptyTextView.setText("亲，您购物车中没有任何商品");

        mAdapter = new OnlineCartListAdapter(this, this);
        mAdapter.isUnAvailableCart = isUnAvailableCart;
        mCartListView.setAdapter(mAdapter);
        mCartListView.removeItemDecoration();
        // The invalid-items mode shows its own bottom bar with the delete button and hides
        // select-all, because every row there counts as selected for deletion.
        if (isUnAvailableCart) {
            mCartBottomLayout.setVisibility(View.GONE);
            mUnavailableBottomLayout.setVisibility(View.VISIBLE);
            mCheckBox.setVisibility(View.GONE);

        }
        // Each share reported by the layout is written to the activity's operation log with the
        // shared id under the key url; the cast requires a BaseActivity host.
        mShareLayout = new ShareLayout(getActivity());
        mShareLayout.setShareLayoutListener(new ShareLayout.OnShareLayoutListener() {
            @Override
            public void onShareLayoutListener(SharePlatform platform, String shareId) {
                Map<String, Object> map = new HashMap<>();
                map.put("url", shareId);
                ((BaseActivity) getActivity()).addToOperationLog(0, 1, CommonUtils.getPlatformName(platform), map);
            }
        });

        mCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Does nothing in the invalid-items mode, where the box is hidden.
            if (!isUnAvailableCart) {
                Map<String, Boolean> sellerMap = new HashMap<>();
                List<OnlineCart> mDatas = mAdapter.getData();
                boolean isAllItemSelect = true;
                for (OnlineCart brandCart : mDatas) {
                    sellerMap.put(brandCart.sellerId, true);
                    if (isChecked) {
                        brandCart.isChecked = true;
                    } else {
                        if (!brandCart.isChecked) {
                            isAllItemSelect = false;
                        }
                    }
                }

                // Unchecking clears every row only when all rows were checked, which is the case
                // when the user untaps the box. When selectedItemChanged unticks it after one row
                // was cleared, e.g. rows A, B and C with B cleared, isAllItemSelect is false and A
                // and C stay checked.
                if (!isChecked && isAllItemSelect) {
                    for (OnlineCart maData : mDatas) {
                        maData.isChecked = false;
                    }
                }
                // Every seller is marked when ticking; the seller map is emptied when unticking.
                mAdapter.setCheckedSellerIds(isChecked ?
                        sellerMap : new HashMap<String, Boolean>());
                mAdapter.notifyDataSetChanged();
                calculateValue();
            }
        });
    }


    private void loadCartList() {
        // Hidden again by dismissProgress on success or failure.
        mProgressBar.setVisibility(View.VISIBLE);
        if (!isUnAvailableCart) {
            cartService.getCartList(MyApplicationLike.getUserId(), MyApplicationLike.getUserChooseCityId())
                    .enqueue(new ResultCallback<CartListResult>() {
                        @Override
                        public void onSuccess(Result<CartListResult> response, CartListResult result) {
                            dismissProgress();
                            // The link is shown while there are invalid items and hidden when a
                            // later count is zero.
                            if (result != null && !isUnAvailableCart && result.invalidNumber > 0) {
                                mUnavailableProduct.setVisibility(View.VISIBLE);
                                mUnavailableProduct.setText(String.format("查看已失效的商品(%d)  >>", result.invalidNumber));
                            } else if (result != null) {
                                mUnavailableProduct.setVisibility(View.GONE);
                            }

                            // A null result or list leaves no rows, and processCartList then shows
                            // the empty layout unless the invalid-items link is visible.
                            List<OnlineCart> mDatas = new ArrayList<>();
                            if (result != null && result.cartList != null) {
                                mDatas = processBrandCartList(result.cartList);
                            }
                            processCartList(mDatas);
                            // The stored count is the number of rows handed to the list, not the
                            // number of goods.
                            MyApplicationLike.config.edit().putInt("cart_count", mDatas.size()).apply();
                            // Set after processCartList, so that first pass still sees hasLoaded
                            // false and checks every row.
                            hasLoaded = true;

                        }

                        @Override
                        public void onFailure(ErrorType error) {
                            dismissProgress();
                            // For error codes 20001 or 20003 the host activity is closed; other
                            // errors only hide the progress.
                            if (error.getErrorCode() == 20001
                                    || error.getErrorCode() == 20003) {
                                if (getActivity() != null) {
                                    getActivity().finish();
                                }
                            }
                        }
                    });
        } else {
            cartService.getInvalidCartList(MyApplicationLike.getUserId(), MyApplicationLike.getUserChooseCityId())
                    .enqueue(new ResultCallback<CartListResult>() {
                        @Override
                        public void onSuccess(Result<CartListResult> response, CartListResult result) {
                            dismissProgress();
                            // A null result leaves the list and the stored count unchanged.
                            if (result != null) {
                                List<OnlineCart> mDatas = new ArrayList<>();
                                if (result.cartList != null) {
                                    mDatas = processBrandCartList(result.cartList);
                                }
                                processCartList(mDatas);
                                MyApplicationLike.config.edit().putInt("cart_count", mDatas.size()).apply();
                            }
                        }

                        @Override
                        public void onFailure(ErrorType error) {
                            dismissProgress();
                        }
                    });
        }
    }

    /**
     * Flattens seller groups into rows and hands the seller map to the adapter. E.g. seller A with
     * two rows and seller B with one give [A0, A1, B0], where A0 and B0 are head rows.
     */
    private List<OnlineCart> processBrandCartList(List<BrandCart> mList) {

        Map<String, BrandCart> brandMap = new HashMap<>();
        Map<String, Boolean> checkedSellerIdsMap = new HashMap<>();
        List<OnlineCart> mDatas = new ArrayList<>();

        for (BrandCart brand : mList) {
            // When two groups share a seller id, the later group's entry wins in both maps.
            brandMap.put(brand.sellerId, brand);

            // Only the first load pre-checks all sellers; later loads keep the adapter's current
            // seller checks.
            if (!hasLoaded) {
                checkedSellerIdsMap.put(brand.sellerId, true);
            }
            if (brand.cartList != null) {
                for (int i = 0; i < brand.cartList.size(); i++) {
                    OnlineCart innerCart = brand.cartList.get(i);
                    // The head flag is reset on every row, so a row that moves to the first
                    // position of its group becomes the head row.
                    innerCart.isHead = (i == 0);
                    innerCart.sellerId = brand.sellerId;
                    innerCart.sellerNick = brand.sellerNick;
                }

                // Groups with a null list add no rows but still enter the seller map.
                mDatas.addAll(brand.cartList);
            }
        }

        mAdapter.setBrandMap(brandMap);
        if (!hasLoaded) {
            mAdapter.setCheckedSellerIds(checkedSellerIdsMap);
        }

        return mDatas;
    }


    /**
     * Shows the list when there are rows or the invalid-items link is visible, so the user can
     * reach invalid items even with no live rows; otherwise it shows the empty layout.
     */
    void processCartList(List<OnlineCart> mDatas) {
        if (mDatas.size() > 0 || mUnavailableProduct.getVisibility() == View.VISIBLE) {
            mShopingCartLayout.setVisibility(View.VISIBLE);
            mEmptyTextView.setVisibility(View.GONE);
            // Must run before refreshViewByReplaceData, because it reads the check marks of the
            // rows still held by the adapter.
            String cartIds = getCheckedCartIds();
            List<String> cartIdArr = new ArrayList<>();
            if (!TextUtils.isEmpty(cartIds)) {
                cartIdArr = Arrays.asList(cartIds.split(","));
            }

            for (OnlineCart cart : mDatas) {
                // With no prior selection on the first load, every row is checked. Otherwise a row
                // stays checked only when one of its goods ids was checked before, e.g. prior ids
                // "5,9" keep a row holding goods 9 and 12 checked and clear a row holding 7.
                if (!cartIdArr.isEmpty() || hasLoaded) {
                    for (Cart innerCart : cart.goodsList) {
                        if (cartIdArr.contains(String.valueOf(innerCart.cartId))) {
                            cart.isChecked = true;
                            break;
                        } else {
                            cart.isChecked = false;
                        }
                    }
                } else {
                    cart.isChecked = true;
                }
            }
            // calculateValue must follow the replace, since it sums the adapter's current rows.
            mAdapter.refreshViewByReplaceData(mDatas);
            calculateValue();
        } else {
            showEmptyLayout();
            // The host is only reached while the fragment is attached, because a response can
            // arrive after it is detached.
            if (isAdded()) {
                ((CartListActivity) getActivity()).hideRightActionLayout();
            }
        }

        dismissProgress();
    }

    /**
     * Sends the ids of the checked rows, or of all rows in the invalid-items mode, after a
     * confirmation that cannot be dismissed by tapping outside it.
     */
    public void deleteCarts() {
        final String cartIdsStr = getCheckedCartIds();
        if (TextUtils.isEmpty(cartIdsStr)) {
            CommonUtils.showToast(MyApplicationLike.mContext, "请先选择要删除的商品");
        } else {

            new AlertDialog.Builder(getActivity()).setCancelable(false).setMessage("确认删除选中的商品?")
                    .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mProgressBar.setVisibility(View.VISIBLE);
                            cartService.deleteCartItem(cartIdsStr)
                                    .enqueue(new ResultCallback<CartListResult>() {
                                        @Override
                                        public void onSuccess(Result<CartListResult> response, CartListResult result) {
                                            dismissProgress();
                                            CommonUtils.showToast(MyApplicationLike.mContext, "删除成功");
                                            // In the invalid-items mode the host switches back to
                                            // the live cart instead of redrawing this list.
                                            if (isUnAvailableCart) {
                                                ((CartListActivity) getActivity()).backToOnlineShoppingCart();
                                            } else {
                                                List<OnlineCart> mDatas = new ArrayList<>();
                                                if (result != null && result.cartList != null) {
                                                    mDatas = processBrandCartList(result.cartList);
                                                }
                                                processCartList(mDatas);
                                                MyApplicationLike.config.edit().putInt("cart_count", mDatas.size()).apply();
                                            }

                                        }

                                        @Override
                                        public void onFailure(ErrorType error) {
                                            dismissProgress();
                                        }
                                    });


                        }
                    }).setNegativeButton("取消", null).show();
        }
    }

    /**
     * Sets the quantity of every goods id in one row to productNumber, then redraws from the cart
     * list returned by the server.
     */
    public void changeProductValue(final OnlineCart cart, int productNumber) {
        mProgressBar.setVisibility(View.VISIBLE);
        StringBuilder recIds = new StringBuilder();
        // All goods of the row go into one comma-separated id list for a single request.
        constructCartRecIds(cart, recIds);

        CartUpdateParams params = new CartUpdateParams();
        params.recIds = recIds.toString();
        params.number = productNumber;

        cartService.modifyCartItemNumber(params)
                .enqueue(new ResultCallback<CartListResult>() {
                    @Override
                    public void onSuccess(Result<CartListResult> response, CartListResult result) {
                        dismissProgress();
                        if (result != null) {
                            if (!isUnAvailableCart && result.invalidNumber > 0) {
                                mUnavailableProduct.setVisibility(View.VISIBLE);
                                mUnavailableProduct.setText(String.format("查看已失效的商品(%d)  >>", result.invalidNumber));
                            } else {
                                mUnavailableProduct.setVisibility(View.GONE);
                            }
                            if (result.cartList == null) {
                                result.cartList = new ArrayList<>();
                            }

                            // The server total is shown first; processCartList replaces it with
                            // the local sum through calculateValue whenever it finds rows to show.
                            mTotalPriceView.setText("￥" + result.totalAmount);
                            // Counts rows, as the other paths do.
                            List<OnlineCart> mDatas = processBrandCartList(result.cartList);
                            MyApplicationLike.config.edit().putInt("cart_count", mDatas.size()).apply();
                            processCartList(mDatas);
                        }

                    }

                    @Override
                    public void onFailure(ErrorType error) {
                        dismissProgress();
                    }
                });
    }

    /**
     * Joins the goods ids of the checked rows, e.g. checked rows holding 3,4 and 8 give "3,4,8";
     * the invalid-items mode takes every row.
     */
    private String getCheckedCartIds() {
        StringBuilder recIds = new StringBuilder();
        for (OnlineCart brandCart : mAdapter.getData()) {
            if (!brandCart.isChecked && !isUnAvailableCart) {
                continue;
            }

            constructCartRecIds(brandCart, recIds);
        }
        return recIds.toString();
    }

    private Bundle constructBuyCartList() {
        // The map keeps one OrderFeeSeller per sellerId, so rows of the same seller share it.
        // Map iteration order, not row order, decides the order of the resulting list.
        Map<String, OrderFeeSeller> map = new HashMap<>();
        for (OnlineCart brandCart : mAdapter.getData()) {
            if (brandCart.isChecked) {
                OrderFeeSeller brand;
                if (map.get(brandCart.sellerId) == null)  {
                    brand = new OrderFeeSeller();
                    brand.setSellerId(brandCart.sellerId);
                    brand.setSellerNick(brandCart.sellerNick);
                    brand.setCartIds(new ArrayList<>());
                    brand.setGoodsList(new ArrayList<>());
                } else {
                    brand = map.get(brandCart.sellerId);
                }

                // Each checked row adds all its goods ids, in row order, to its seller's id list.
                for (Cart cart : brandCart.goodsList) {
                    brand.getCartIds().add(cart.cartId);
                }

                map.put(brandCart.sellerId, brand);
            }
        }
        Bundle mBundle = new Bundle();
        // The receiver reads the sellers under the key cartListStr as a serializable ArrayList.
        mBundle.putSerializable("cartListStr", new ArrayList<>(map.values()));
        return mBundle;
    }

    /**
     * Appends the row's goods ids to recIds, adding a comma before each one unless the builder is
     * empty, e.g. "11" plus goods 12 and 13 gives "11,12,13".
     */
    private void constructCartRecIds(OnlineCart brandCart, StringBuilder recIds) {
        for (Cart cart : brandCart.goodsList) {
            if (!TextUtils.isEmpty(recIds.toString())) {
                recIds.append(",");
            }
            recIds.append(cart.cartId);
        }

    }
    /**
     * Runs on the UI thread through runUI because network callbacks call it. The null checks cover
     * responses that arrive after the views were unbound.
     */
    void dismissProgress() {
        runUI(new Runnable() {
            @Override
            public void run() {
                if (mProgressBar != null) {
                    if (mProgressBar.getVisibility() == View.VISIBLE) {
                        mProgressBar.setVisibility(View.GONE);
                    }
                }

                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                }
            }
        });

    }


    /**
     * A row's check change unticks select-all, and the box's listener then leaves the other rows
     * as they are, before the totals are recomputed.
     */
    @Override
    public void selectedItemChanged() {
        mCheckBox.setChecked(false);
        calculateValue();
    }

    /**
     * Sums the price of each checked row and enables the mode's action button only when at least
     * one row is checked.
     */
    private void calculateValue() {
        double totalPrice = 0;
        double saveAmount = 0;
        boolean hasChecked = false;
        for (OnlineCart cart : mAdapter.getData()) {
            if (cart.isChecked) {
                totalPrice += CommonUtils.toDouble(cart.taltelioPrice);
                saveAmount += CommonUtils.toDouble(cart.saveAmountByRedPack);
                hasChecked = true;
            }
        }

        if (isUnAvailableCart) {
            mCartUnavailableDeleteBtn.setEnabled(hasChecked);
            // Passed through MathUtils.round with 2 before display; the raw sum of 10.1 and 20.2
            // would print as 30.299999999999997.
            totalPrice = MathUtils.round(totalPrice, 2);
            mShoppingUnavailableTotalPrice.setText("￥" + totalPrice);
        } else {
            mPayBtn.setEnabled(hasChecked);
            totalPrice = MathUtils.round(totalPrice, 2);
            mTotalPriceView.setText("￥" + totalPrice);
        }
    }


    /**
     * Forwards results to the share layout's login handler when it has one, so a share login can
     * finish.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SsoHandler ssoHandler = mShareLayout.getSsoHandler();
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * Closes the tip popup if one is showing, so it is not left attached to a dead window.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mTipPopupWindow != null) {
            mTipPopupWindow.dismiss();
            mTipPopupWindow = null;
        }
    }
}
