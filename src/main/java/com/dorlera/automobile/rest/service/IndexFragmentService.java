/*
 * Retrofit interface for the home tab: three GETs, each scoped by cityId, that answer hot
 * categories, banners and activities in the encrypted Result.
 */
package com.dorlera.automobile.rest.service;

import com.dorlera.automobile.commonbusiness.http.entity.Result;
import com.dorlera.automobile.entity.Category;
import com.dorlera.automobile.entity.IndexBanner;
import com.dorlera.automobile.entity.WonderfulActivity;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The sections of the home tab.
 */
public interface IndexFragmentService {

    /**
     * cityId is a primitive int, so it is always sent, even when 0.
     */
    @GET("/index/hotCategories")
    Call<Result<List<Category>>> getHotCategories(@Query("cityId") int cityId);

    @GET("/index/banners")
    Call<Result<List<IndexBanner>>> getBanners(@Query("cityId") int cityId);

    @GET("/index/activities")
    Call<Result<List<WonderfulActivity>>> getWonderfulActivities(@Query("cityId") int cityId);
}
