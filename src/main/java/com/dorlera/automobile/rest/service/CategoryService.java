/*
 * Retrofit interface for category lookups; each method returns an unexecuted Call that the caller
 * must enqueue or execute. Two wrappers are in use, the encrypted commonbusiness Result and
 * rest.model.Result, so the same path can appear twice with different answer types.
 */
package com.dorlera.automobile.rest.service;

import com.dorlera.automobile.commonbusiness.http.entity.Result;
import com.dorlera.automobile.entity.CategoriesAndPopularBrands;
import com.dorlera.automobile.entity.Category;
import com.dorlera.automobile.entity.CategoryData;
import com.dorlera.automobile.entity.PickGoodsItem;
import com.dorlera.automobile.rest.model.HotCategoryBrandResult;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Categories. The calls made through ServiceFactory answer with rest.model.Result; the others
 * with the encrypted Result.
 */
public interface CategoryService {

    /**
     * Shares /category/list with getCategoryListByParentId; only the Result type the answer is
     * parsed into differs.
     */
    @GET("/category/list")
    Call<Result<List<Category>>> getCategories(@Query("parentId") int parentId);

    @GET("/category/withBrands")
    Call<Result<CategoriesAndPopularBrands>> getCategoriesAndBrands(@Query("categoryId") int categoryId);

    @GET("/category/list")
    Call<com.dorlera.automobile.rest.model.Result<List<Category>>> getCategoryListByParentId(@Query("parentId") int parentId);

    @GET("/category/byBrand")
    Call<com.dorlera.automobile.rest.model.Result<List<Category>>> getCategoryListByBrandId(@Query("brandId") int brandId);

    @GET("/category/hotWithBrands")
    Call<com.dorlera.automobile.rest.model.Result<HotCategoryBrandResult>> getHotCategoryAndBrandList(@Query("cityId") int cityId);

    /**
     * Takes no parameters, unlike the city- or id-scoped calls around it.
     */
    @GET("/category/homePage")
    Call<com.dorlera.automobile.rest.model.Result<CategoryData>> getHomePageCategory();

    @GET("/category/recommendWords")
    Call<com.dorlera.automobile.rest.model.Result<List<PickGoodsItem>>> getRecommendSearchWordsResult(@Query("cityId") int cityId);
}
