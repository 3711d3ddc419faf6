package com.dorlera.automobile.rest.service;

import com.dorlera.automobile.commonbusiness.http.entity.Result;
import com.dorlera.automobile.entity.RatingListBO;
import com.dorlera.automobile.entity.SupplierDetailsDTO;
import com.dorlera.automobile.rest.model.SupplierListResult;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Suppliers (shops).
 */
public interface SupplierService {

    /**
     * The user's suppliers, page by page; when the user has none the server answers with code 1002
     * and recommended ones.
     */
    @GET("/supplier/list")
    Call<Result<SupplierListResult>> getSupplierList(@Query("page") int page);

    @GET("/supplier/search")
    Call<Result<SupplierListResult>> searchSuppliers(@Query("keyword") String keyword);

    @GET("/supplier/detail")
    Call<Result<SupplierDetailsDTO>> getSupplierDetails(@Query("sellerId") int sellerId);

    @GET("/supplier/detail")
    Call<Result<SupplierDetailsDTO>> getSupplierDetail(@Query("sellerId") int sellerId);

    /**
     * followStatus 1 follows the supplier, 0 stops following it.
     */
    @POST("/supplier/follow")
    Call<Result<Boolean>> followSupplier(@Query("sellerId") int sellerId,
                                         @Query("followStatus") int followStatus);

    @GET("/supplier/rating/list")
    Call<Result<RatingListBO>> getRatingList(@Query("sellerId") int sellerId, @Query("start") int start,
                                             @Query("limit") int limit);
}
