package com.dorlera.automobile.activity;

import com.dorlera.automobile.view.EndlessListView;

/** Scrolling to the bottom of MixProductActivity's list loads its next page. */
class MixProductLoadMoreListener implements EndlessListView.OnListViewScrollBottomListener {

    private final MixProductActivity activity;

    MixProductLoadMoreListener(MixProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void requestNextPage() {
        activity.loadProducts(false);
    }
}
