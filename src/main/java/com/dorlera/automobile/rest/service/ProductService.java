/*
 * Retrofit interface for goods: detail, paged lists, filtered search, hot-sale and promotion
 * lists, and keyword suggestions. Paging uses start and limit, except the purchased list, which
 * uses page and limit. Filtered searches take a map whose values go into the URL without further
 * encoding, so the caller must encode them first. /goods/search is bound twice, once for each
 * Result type.
 */
package com.dorlera.automobile.rest.service;

import com.dorlera.automobile.commonbusiness.http.entity.Result;
import com.dorlera.automobile.entity.CategoryData;
import com.dorlera.automobile.entity.Product;
import com.dorlera.automobile.rest.model.BannerCategoryResult;
import com.dorlera.automobile.rest.model.GoodsListResult;
import com.dorlera.automobile.rest.model.HotSaleDetailResult;
import com.dorlera.automobile.rest.model.HotSaleResult;
import com.dorlera.automobile.rest.model.ProductListResult;
import com.dorlera.automobile.rest.model.PursedProductResult;
import com.dorlera.automobile.rest.model.SearchCarTypeResult;
import com.dorlera.automobile.rest.model.SearchKeywordResult;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Goods: lists, search and detail. The calls made through ServiceFactory answer with
 * rest.model.Result; the others with the encrypted Result.
 */
public interface ProductService {

    /**
     * Detail is scoped by city as well as product id.
     */
    @GET("/goods/detail")
    Call<Result<Product>> getProductDetail(@Query("cityId") int cityId, @Query("productId") int productId);

    /**
     * Pages with start and limit and takes no city, unlike the detail call.
     */
    @GET("/goods/list")
    Call<Result<ProductListResult>> getProductList(@Query("start") int start, @Query("limit") int limit);

    /**
     * The map holds the filters (keyword, brandId, catId, sort, start, limit...); its values are
     * already URL-encoded by the caller.
     */
    @GET("/goods/search")
    Call<Result<GoodsListResult>> getProducts(@QueryMap(encoded = true) Map<String, Object> params);

    /**
     * Same path and map as getProducts; only the wrapper differs. With encoded = true, a raw space
     * or & in a value would reach the URL as is and split or break the query.
     */
    @GET("/goods/search")
    Call<com.dorlera.automobile.rest.model.Result<GoodsListResult>> getFilterProductList(@QueryMap(encoded = true) Map<String, Object> params);

    /**
     * Goods and suppliers matching a keyword; the keyword is URL-encoded by the caller.
     */
    @GET("/goods/searchAll")
    Call<Result<GoodsListResult>> searchGoods(@QueryMap(encoded = true) Map<String, Object> params);

    /**
     * Every parameter is a primitive int, so each is always sent; a cateId of 0 goes out as 0
     * rather than being left out.
     */
    @GET("/goods/active/list")
    Call<com.dorlera.automobile.rest.model.Result<HotSaleDetailResult>> getActiveProductList(@Query("cityId") int cityId,
                                                                                           @Query("sort") int sort,
                                                                                           @Query("start") int start,
                                                                                           @Query("limit") int limit,
                                                                                           @Query("cateId") int cateId);

    /**
     * Banners and categories of one city come back in a single result.
     */
    @GET("/goods/bannerAndCategory")
    Call<com.dorlera.automobile.rest.model.Result<BannerCategoryResult>> getBannnerAndCategoryList(@Query("cityId") int cityId);

    @GET("/goods/hotSale/list")
    Call<com.dorlera.automobile.rest.model.Result<HotSaleResult>> getHotSaleList(@Query("cityId") int cityId);

    /**
     * Answers CategoryData promotion items directly as a list, with no result model around them.
     */
    @GET("/goods/recommend/list")
    Call<com.dorlera.automobile.rest.model.Result<List<CategoryData.PromotionGoodsItem>>> getRecommendGoods(@Query("start") int start,
                                                                                                          @Query("limit") int limit);

    /**
     * Goods the user bought before, page by page.
     */
    @GET("/goods/purchased/list")
    Call<com.dorlera.automobile.rest.model.Result<PursedProductResult>> getMyPartsList(@Query("page") int page,
                                                                                       @Query("limit") int limit);

    /**
     * The keyword is URL-encoded by the caller.
     */
    @GET("/goods/suggest/carType")
    Call<com.dorlera.automobile.rest.model.Result<SearchCarTypeResult>> getSuggestedCarTypeList(@Query(value = "keyword", encoded = true) String keyword);

    /**
     * As with getSuggestedCarTypeList, the keyword is passed through without encoding. A keyword
     * with spaces or non-ASCII characters must be encoded first.
     */
    @GET("/goods/suggest/word")
    Call<com.dorlera.automobile.rest.model.Result<SearchKeywordResult>> getSuggestedWordList(@Query(value = "keyword", encoded = true) String keyword);
}
