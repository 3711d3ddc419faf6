package com.dorlera.automobile.rest.service;

import com.dorlera.automobile.commonbusiness.http.entity.Result;
import com.dorlera.automobile.entity.BatchPurseParam;
import com.dorlera.automobile.entity.BatchPurseResultCartItem;
import com.dorlera.automobile.rest.model.CartAddParams;
import com.dorlera.automobile.rest.model.CartAddResult;
import com.dorlera.automobile.rest.model.CartGoodsUpdateParams;
import com.dorlera.automobile.rest.model.CartListResult;
import com.dorlera.automobile.rest.model.CartUpdateParams;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The cart. The calls made through ServiceFactory or with a plain Callback answer with
 * rest.model.Result; the others with the encrypted Result.
 */
public interface CartService {

    @POST("/cart/add")
    Call<Result<CartAddResult>> addCart(@Body CartAddParams params);

    @POST("/cart/add")
    Call<com.dorlera.automobile.rest.model.Result<CartAddResult>> addSingleGoodToCart(@Body CartAddParams params);

    /**
     * Adds the chosen goods of several quoted suppliers at once.
     */
    @POST("/cart/batchAdd")
    Call<Result<List<BatchPurseResultCartItem>>> batchPurse(@Body BatchPurseParam param);

    @GET("/cart/count")
    Call<Result<Integer>> getCartCount(@Query("uid") int userId, @Query("cityId") int cityId);

    @GET("/cart/list")
    Call<com.dorlera.automobile.rest.model.Result<CartListResult>> getCartList(@Query("uid") int userId,
                                                                               @Query("cityId") int cityId);

    @GET("/cart/invalid/list")
    Call<com.dorlera.automobile.rest.model.Result<CartListResult>> getInvalidCartList(@Query("uid") int userId,
                                                                                      @Query("cityId") int cityId);

    /**
     * recIds is a comma-separated list of cart ids.
     */
    @POST("/cart/delete")
    Call<com.dorlera.automobile.rest.model.Result<CartListResult>> deleteCartItem(@Query("recIds") String recIds);

    @POST("/cart/number")
    Call<com.dorlera.automobile.rest.model.Result<CartListResult>> modifyCartItemNumber(@Body CartUpdateParams params);

    /**
     * Sets the number of one goods, adding it when it is not in the cart yet.
     */
    @POST("/cart/update")
    Call<Result<CartListResult>> updateCart(@Body CartGoodsUpdateParams params);
}
