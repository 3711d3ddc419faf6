/*
 * Handles MixProductActivity's add-to-cart reply through that activity's hideLoading and
 * mixProductAdapter. On success every product's buyCount goes back to 0 and the list is redrawn,
 * so the same counts are not added again.
 */
package com.dorlera.automobile.activity;

import com.dorlera.automobile.entity.ErrorType;
import com.dorlera.automobile.rest.model.CartAddResult;
import com.dorlera.automobile.rest.model.Result;
import com.dorlera.automobile.util.ProductUtil;

/**
 * Answer to MixProductActivity's add to cart. The chosen counts are cleared once added; with
 * wingsPay the cart opens at once to pay.
 */
class BidWingsCallback extends unnamed.ResultCallback<CartAddResult> {

    private final MixProductActivity activity;
    /**
     * True when the add should go straight on to payment.
     */
    private final boolean wingsPay;

    BidWingsCallback(MixProductActivity activity, boolean wingsPay) {
        this.activity = activity;
        this.wingsPay = wingsPay;
    }

    @Override
    public void onSuccess(Result<CartAddResult> result, CartAddResult data) {
        activity.hideLoading();
        for (com.dorlera.automobile.entity.MixProduct product : activity.mixProductAdapter.getProducts()) {
            product.buyCount = 0;
        }
        activity.mixProductAdapter.notifyDataSetChanged();
        ProductUtil.showToast(activity, "添加成功");
        if (wingsPay) {
            // Opened by class name, so only the name string ties this callback to the cart screen.
            activity.startActivity(new android.content.Intent().setClassName(activity, "com.dorlera.automobile.activity.CartListActivity"));
        }
    }

    @Override
    public void onFailure(ErrorType errorType) {
        activity.hideLoading();
        ProductUtil.showToast(activity, errorType.getErrorBody());
    }
}
