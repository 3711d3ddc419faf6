package com.dorlera.automobile.activity;

import com.dorlera.automobile.view.PullableEndlessListView;

/** A pull on MixProductActivity's list loads the first page again, bypassing any cached answer. */
class MixProductRefreshListener implements PullableEndlessListView.OnRefreshListener {

    private final MixProductActivity activity;

    MixProductRefreshListener(MixProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.pageNo = 0;
        activity.loadProducts(true);
    }
}
