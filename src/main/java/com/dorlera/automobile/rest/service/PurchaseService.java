/*
 * Retrofit declarations for purchase contracts: a paged list filtered by tab, detail, confirm,
 * cancel, sign and rating. cancelContract and signContract send the same CancelContractResult body
 * type to different paths. The rating label config is fetched separately from the call that
 * submits a rating.
 */
package com.dorlera.automobile.rest.service;

import com.dorlera.automobile.entity.CancelContractResult;
import com.dorlera.automobile.entity.ContractConfirm;
import com.dorlera.automobile.entity.ContractRating;
import com.dorlera.automobile.entity.PagingResult;
import com.dorlera.automobile.entity.PurchaseContract;
import com.dorlera.automobile.entity.RatingConfigBO;
import com.dorlera.automobile.rest.model.Result;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface PurchaseService {

    /**
     * start and limit are primitive ints and always sent. tabId is an Integer, and Retrofit omits
     * it when null.
     */
    @GET("/purchaseContract/list")
    Call<Result<PagingResult>> getContractList(@Query("start") int start,
                                               @Query("limit") int limit,
                                               @Query("tabId") Integer tabId);
    @GET("/purchaseContract/detail")
    Call<Result<PurchaseContract>> getContractDetails(@Query("id") int id);
    @POST("/purchaseContract/confirm")
    Call<Result<PurchaseContract>> confirmContract(@Body ContractConfirm confirmResult);
    @POST("/purchaseContract/cancel")
    Call<Result<Integer>> cancelContract(@Body CancelContractResult cancelContractResult);
    @POST("/purchaseContract/sign")
    Call<Result<PurchaseContract>> signContract(@Body CancelContractResult cancelContractResult);

    /**
     * This path has no leading slash, so Retrofit resolves it against the base URL's path instead
     * of the host root.
     */
    @GET("purchaseContract/rating/label")
    Call<Result<List<RatingConfigBO>>> getRatingConfig();
    @POST("/purchaseContract/rating/rating")
    Call<Result<RatingConfigBO>> ratingContract(@Body ContractRating rating);

}
