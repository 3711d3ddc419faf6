package com.dorlera.automobile.api;

import com.dorlera.automobile.entity.MixProduct;
import com.dorlera.automobile.rest.ApiClient;
import com.dorlera.automobile.rest.model.Result;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;
import retrofit2.http.Tag;

/**
 * Loads the mix-product groups (goods sold together at a group price), a page at a time.
 */
public final class WBProductInfo {

    private WBProductInfo() {
    }

    interface Service {
        @GET("/goods/mix/list")
        Call<Result<List<MixProduct>>> loadMixProducts(@Header("Cache-Control") String cacheControl,
                                                       @Query("token") String token,
                                                       @Query("cateId") int categoryId,
                                                       @Query("page") int page,
                                                       @Query("tab") int tab,
                                                       @Tag String tag);
    }

    /**
     * fromPull bypasses any cached answer, as a pull to refresh asks for fresh data. tag names the
     * calling screen.
     */
    public static Call<Result<List<MixProduct>>> loadMixProducts(String tag, boolean fromPull, String token,
                                                                  int categoryId, int page, int tab,
                                                                  Callback<Result<List<MixProduct>>> callback) {
        Call<Result<List<MixProduct>>> call = ApiClient.getInstance().create(Service.class)
                .loadMixProducts(fromPull ? "no-cache" : null, token, categoryId, page, tab, tag);
        call.enqueue(callback);
        return call;
    }
}
