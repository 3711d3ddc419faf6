package com.dorlera.automobile.activity;

import com.dorlera.automobile.entity.ErrorType;
import com.dorlera.automobile.entity.MixProduct;
import com.dorlera.automobile.rest.model.Result;

import java.util.List;

import unnamed.ResultCallback;

/**
 * One page of mix-product groups for MixProductActivity: page 0 replaces the list, later pages
 * are added, and the page number moves on. A page shorter than 10 ends the paging.
 */
class MixProductLoadCallback extends ResultCallback<List<MixProduct>> {

    private final MixProductActivity activity;

    MixProductLoadCallback(MixProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Result<List<MixProduct>> result, List<MixProduct> data) {
        activity.hideLoading();
        boolean firstPage = activity.pageNo == 0;
        activity.mixProductAdapter.setProducts(data, !firstPage);
        activity.listView.setResultUI(firstPage, data, 10);
        activity.pageNo++;
    }

    @Override
    public void onFailure(ErrorType errorType) {
        activity.hideLoading();
        activity.listView.setErrorResponseUI(activity.pageNo == 0);
    }
}
