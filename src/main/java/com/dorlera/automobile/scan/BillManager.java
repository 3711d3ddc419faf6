package com.dorlera.automobile.scan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dorlera.automobile.MyApplicationLike;
import com.dorlera.automobile.commonbusiness.http.util.SpUtil;
import com.dorlera.automobile.commonbusiness.provider.facade.UserModuleFacade;
import com.dorlera.automobile.commonbusiness.util.CommonBusinessUtil;
import com.dorlera.automobile.entity.BrandCart;
import com.dorlera.automobile.entity.Cart;
import com.dorlera.automobile.entity.CartDeleteType;
import com.dorlera.automobile.entity.CartTabBO;
import com.dorlera.automobile.entity.ErrorType;
import com.dorlera.automobile.entity.OnlineCart;
import com.dorlera.automobile.rest.model.CartListResult;
import com.dorlera.automobile.rest.model.CartUpdateParams;
import com.dorlera.automobile.rest.model.Result;
import com.dorlera.automobile.rest.service.CartService;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import unnamed.CommonUtils;
import unnamed.ResultCallback;
import unnamed.ServiceFactory;

/**
 * The procurement bill: the online cart as the procurement list shows it, grouped by seller,
 * with the seller tabs on the left ("全部" first, one per seller, "失效商品" when some goods
 * can no longer be bought). Rows that are checked make up the bill. State is shared by all
 * screens; each load or change stores the cart row count under "cart_count" and sends the
 * "procurement_list_receiver_action" broadcast, on which screens re-read getCartList /
 * getCartTabs and refresh their badges.
 */
public class BillManager {
    public static final String ACTION = "procurement_list_receiver_action";
    /** Tab types: all goods, one seller, goods that can no longer be bought. */
    public static final int TAB_ALL = 0;
    public static final int TAB_SELLER = 1;
    public static final int TAB_INVALID = 3;

    private static CartListResult cartListResult;
    private static final List<CartTabBO> cartTabs = new ArrayList<>();
    private static int selectedTabId;
    private static int selectedTabType;
    private static int shownTabId;
    private static int shownTabType;
    private static Context appContext;
    private static final List<Call<?>> calls = new ArrayList<>();
    private static BillManager current;

    private final Activity activity;

    private BillManager(Activity activity) {
        this.activity = activity;
    }

    public static BillManager of(Activity activity) {
        if (current == null || current.activity != activity) {
            current = new BillManager(activity);
        }
        appContext = activity.getApplicationContext();
        return current;
    }

    public static BillManager forActivity(Activity activity) {
        return of(activity);
    }

    private static CartService service() {
        return ServiceFactory.getInstance().create(CartService.class);
    }

    // ---- shared state ----

    public static CartListResult getCartList() {
        return cartListResult;
    }

    public static CartListResult getCartListResult() {
        return cartListResult;
    }

    public static List<CartTabBO> getCartTabs() {
        return new ArrayList<>(cartTabs);
    }

    /** The tabs were drawn: later refreshes reload the tab now selected. */
    public static void onTabsRefreshed() {
        shownTabId = selectedTabId;
        shownTabType = selectedTabType;
    }

    /** The checked rows changed on screen: remembers their cart ids ("procurement_ids"). */
    public static void onCartItemsChanged() {
        List<String> ids = checkedCartIds();
        String shown = "," + recIds(rows()) + ",";
        for (String id : MyApplicationLike.getProcurementIds()) {
            if (!TextUtils.isEmpty(id) && !shown.contains("," + id + ",") && !ids.contains(id)) {
                ids.add(id);
            }
        }
        SpUtil.putString2("procurement_ids", TextUtils.join(",", ids));
    }

    /** Forgets the remembered checked rows. */
    public static void clearAll() {
        SpUtil.putString2("procurement_ids", "");
    }

    /** After an order is placed: the bill is empty until the next load. */
    public static void clearBill() {
        cartListResult = null;
        cartTabs.clear();
        selectedTabId = shownTabId = 0;
        selectedTabType = shownTabType = TAB_ALL;
        clearAll();
        broadcast();
    }

    /** A cart the server sent back after a change replaces the bill. */
    public static void onCartUpdated(CartListResult result) {
        if (result != null) {
            selectedTabId = shownTabId = 0;
            selectedTabType = shownTabType = TAB_ALL;
            apply(result, TAB_ALL, 0);
        }
    }

    /** The stored cart count changed: lets the badges show it. */
    public static void refreshCartCount() {
        broadcast();
    }

    /** Reloads the tab last shown. */
    public static void refresh() {
        load(shownTabId, shownTabType);
    }

    /** Cancels the requests still running and lets go of the screen. */
    public static void stop() {
        for (Call<?> call : calls) {
            call.cancel();
        }
        calls.clear();
        current = null;
    }

    private static void broadcast() {
        // A change made before any screen used the bill (goods added on product detail) is
        // broadcast through the application too.
        Context context = appContext != null ? appContext : MyApplicationLike.mContext;
        if (context != null) {
            context.sendBroadcast(new Intent(ACTION));
        }
    }

    private static List<String> checkedCartIds() {
        List<String> ids = new ArrayList<>();
        for (OnlineCart cart : rows()) {
            if (cart.isChecked && cart.goodsList != null) {
                for (Cart goods : cart.goodsList) {
                    ids.add(String.valueOf(goods.cartId));
                }
            }
        }
        return ids;
    }

    private static List<OnlineCart> rows() {
        List<OnlineCart> rows = new ArrayList<>();
        if (cartListResult != null && cartListResult.cartList != null) {
            for (BrandCart brand : cartListResult.cartList) {
                if (brand.cartList != null) {
                    rows.addAll(brand.cartList);
                }
            }
        }
        return rows;
    }

    private static int sellerTabId(String sellerId) {
        try {
            return Integer.parseInt(sellerId);
        } catch (NumberFormatException e) {
            return sellerId == null ? -2 : sellerId.hashCode();
        }
    }

    /**
     * Takes a loaded cart. The whole cart (tab "all" or a seller tab) also rebuilds the tabs and
     * the stored row count; a seller tab then keeps only that seller's goods.
     */
    private static void apply(CartListResult result, int type, int id) {
        if (type != TAB_INVALID) {
            int total = 0;
            List<CartTabBO> tabs = new ArrayList<>();
            List<BrandCart> brands = result.cartList == null ? new ArrayList<BrandCart>() : result.cartList;
            for (BrandCart brand : brands) {
                int number = brand.cartList == null ? 0 : brand.cartList.size();
                total += number;
                int tabId = sellerTabId(brand.sellerId);
                tabs.add(new CartTabBO(tabId, TAB_SELLER, brand.sellerNick == null ? "" : brand.sellerNick,
                        number, type == TAB_SELLER && tabId == id));
            }
            tabs.add(0, new CartTabBO(0, TAB_ALL, "全部", total, type == TAB_ALL));
            if (result.invalidNumber > 0) {
                tabs.add(new CartTabBO(-1, TAB_INVALID, "失效商品", result.invalidNumber, false));
            }
            cartTabs.clear();
            cartTabs.addAll(tabs);
            SpUtil.putInt2("cart_count", total);
            if (type == TAB_SELLER) {
                List<BrandCart> kept = new ArrayList<>();
                for (BrandCart brand : brands) {
                    if (sellerTabId(brand.sellerId) == id) {
                        kept.add(brand);
                    }
                }
                result.cartList = kept;
            }
        } else {
            for (int i = 0; i < cartTabs.size(); i++) {
                CartTabBO tab = cartTabs.get(i);
                tab.setSelect(tab.getType() == TAB_INVALID);
            }
        }
        // The rows the user had checked (remembered under "procurement_ids") stay checked.
        List<String> checked = MyApplicationLike.getProcurementIds();
        for (BrandCart brand : result.cartList == null ? new ArrayList<BrandCart>() : result.cartList) {
            for (OnlineCart cart : brand.cartList == null ? new ArrayList<OnlineCart>() : brand.cartList) {
                cart.isChecked = cart.available && cart.goodsList != null && !cart.goodsList.isEmpty()
                        && checked.contains(String.valueOf(cart.goodsList.get(0).cartId));
            }
        }
        cartListResult = result;
        broadcast();
    }

    private static void load(final int id, final int type) {
        if (appContext == null) {
            return;
        }
        selectedTabId = id;
        selectedTabType = type;
        int userId = UserModuleFacade.getUserId();
        int cityId = CommonBusinessUtil.getCityId();
        final Call<Result<CartListResult>> call = type == TAB_INVALID
                ? service().getInvalidCartList(userId, cityId)
                : service().getCartList(userId, cityId);
        calls.add(call);
        call.enqueue(new ResultCallback<CartListResult>() {
            @Override
            public void onSuccess(Result<CartListResult> result, CartListResult data) {
                calls.remove(call);
                apply(data == null ? new CartListResult() : data, type, id);
            }

            @Override
            public void onFailure(ErrorType errorType) {
                calls.remove(call);
                if (!call.isCanceled() && appContext != null) {
                    CommonUtils.showToast(appContext, errorType.getErrorBody());
                }
            }
        });
    }

    // ---- per screen ----

    /** Loads the cart for a tab: type 0 everything, 1 the seller with this id, 3 invalid goods. */
    public void loadCartList(int id, int type) {
        load(id, type);
    }

    /** Shows the bill again with fresh data (the bill sheet was opened). */
    public void show() {
        load(selectedTabId, selectedTabType);
    }

    /** Unchecks every row: the bill becomes empty. */
    public void clear() {
        for (OnlineCart cart : rows()) {
            cart.isChecked = false;
        }
        clearAll();
        broadcast();
    }

    /** Puts goods into the bill with this number, saving the number on the server. */
    public void addGoods(OnlineCart cart, int number) {
        addGoods(cart, number, TAB_SELLER);
    }

    /**
     * Puts goods into the bill with this number. listType 1 is the procurement list, which keeps
     * its own rows; any other list takes the cart the server answers with.
     */
    public void addGoods(OnlineCart cart, int number, int listType) {
        cart.isChecked = true;
        cart.unitNumber = number;
        saveNumber(cart, number, listType == TAB_SELLER);
        onCartItemsChanged();
    }

    /** Takes goods out of the bill (they stay in the cart). */
    public void removeGoods(OnlineCart cart) {
        cart.isChecked = false;
        onCartItemsChanged();
        broadcast();
    }

    /** Saves a new number for a cart row. */
    public void updateCartNumber(OnlineCart cart, int number) {
        cart.unitNumber = number;
        saveNumber(cart, number, true);
    }

    /** Goods that can no longer be bought: they leave the bill and the cart is reloaded. */
    public void notifyUnavailable(OnlineCart cart) {
        cart.isChecked = false;
        CommonUtils.showToast(activity, "商品已失效或库存不足");
        onCartItemsChanged();
        load(selectedTabId, selectedTabType);
    }

    public void deleteCart(OnlineCart cart) {
        List<OnlineCart> carts = new ArrayList<>();
        carts.add(cart);
        delete(carts);
    }

    /** Deletes the checked rows, or every row that can no longer be bought. */
    public void deleteCarts(CartDeleteType deleteType) {
        List<OnlineCart> carts = new ArrayList<>();
        for (OnlineCart cart : rows()) {
            boolean invalid = !cart.available;
            if (deleteType == CartDeleteType.SELECTED ? cart.isChecked : invalid) {
                carts.add(cart);
            }
        }
        if (deleteType == CartDeleteType.INVALID && selectedTabType == TAB_INVALID) {
            carts = rows();
        }
        if (carts.isEmpty()) {
            CommonUtils.showToast(activity, deleteType == CartDeleteType.SELECTED ? "请先选择要删除的商品" : "没有失效商品");
            return;
        }
        delete(carts);
    }

    private static String recIds(List<OnlineCart> carts) {
        List<String> ids = new ArrayList<>();
        for (OnlineCart cart : carts) {
            if (cart.goodsList != null) {
                for (Cart goods : cart.goodsList) {
                    ids.add(String.valueOf(goods.cartId));
                }
            }
        }
        return TextUtils.join(",", ids);
    }

    private void delete(List<OnlineCart> carts) {
        final Call<Result<CartListResult>> call = service().deleteCartItem(recIds(carts));
        calls.add(call);
        call.enqueue(new ResultCallback<CartListResult>() {
            @Override
            public void onSuccess(Result<CartListResult> result, CartListResult data) {
                calls.remove(call);
                CommonUtils.showToast(activity, "删除成功");
                load(selectedTabId, selectedTabType);
            }

            @Override
            public void onFailure(ErrorType errorType) {
                calls.remove(call);
                if (!call.isCanceled()) {
                    CommonUtils.showToast(activity, errorType.getErrorBody());
                }
            }
        });
    }

    private void saveNumber(final OnlineCart cart, int number, final boolean keepRows) {
        CartUpdateParams params = new CartUpdateParams();
        List<OnlineCart> carts = new ArrayList<>();
        carts.add(cart);
        params.recIds = recIds(carts);
        params.number = number;
        final Call<Result<CartListResult>> call = service().modifyCartItemNumber(params);
        calls.add(call);
        call.enqueue(new ResultCallback<CartListResult>() {
            @Override
            public void onSuccess(Result<CartListResult> result, CartListResult data) {
                calls.remove(call);
                if (keepRows || data == null) {
                    // the rows' totals change with the number: the list shown is loaded again
                    load(selectedTabId, selectedTabType);
                } else {
                    onCartUpdated(data);
                }
            }

            @Override
            public void onFailure(ErrorType errorType) {
                calls.remove(call);
                if (!call.isCanceled()) {
                    CommonUtils.showToast(activity, errorType.getErrorBody());
                }
            }
        });
    }
}
