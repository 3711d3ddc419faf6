package com.dorlera.automobile.activity;

import android.view.View;

import com.dorlera.automobile.view.ProductTabLayout;

/** Another sort tab in MixProductActivity's header loads the list again from the first page. */
class MixProductTabListener implements ProductTabLayout.SortChangedListener {

    private final MixProductActivity activity;

    MixProductTabListener(MixProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void sortChanged() {
        activity.pageNo = 0;
        activity.progressBar.setVisibility(View.VISIBLE);
        activity.loadProducts(false);
    }
}
