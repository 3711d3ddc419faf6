package com.dorlera.automobile.rest.service;

import com.dorlera.automobile.commonbusiness.http.entity.Result;
import com.dorlera.automobile.entity.Sale;
import com.dorlera.automobile.entity.SaleSubmit;
import com.dorlera.automobile.rest.model.PageResult;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * After-sale requests. The calls made through ServiceFactory answer with rest.model.Result, and
 * getSaleList with a PageResult; the others with the encrypted Result.
 */
public interface SaleService {

    @GET("/sale/list")
    Call<PageResult<Sale>> getSaleList(@Query("uid") int userId, @Query("start") int start,
                                       @Query("limit") int limit);

    @GET("/sale/list")
    Call<Result<List<Sale>>> getSales(@Query("uid") int userId, @Query("start") int start,
                                      @Query("limit") int limit);

    @GET("/sale/detail")
    Call<Result<Sale>> getSaleDetail(@Query("billNo") String billNo);

    /**
     * What can be returned of one order line.
     */
    @GET("/sale/applyInfo")
    Call<com.dorlera.automobile.rest.model.Result<Sale>> getApplySaleInfo(@Query("orderGoodsId") int orderGoodsId);

    /**
     * What can be returned of a whole order.
     */
    @GET("/sale/order")
    Call<Result<Sale>> sale(@Query("orderId") int orderId);

    @POST("/sale/apply")
    Call<com.dorlera.automobile.rest.model.Result<String>> saveSaleInfo(@Body SaleSubmit saleSubmit);

    /**
     * Sends the shipping company and code of returned goods.
     */
    @POST("/sale/shipping")
    Call<Result<Sale>> saveShippingInfo(@Body SaleSubmit saleSubmit);

    @POST("/sale/shipping")
    Call<Result<Sale>> submit(@Body SaleSubmit saleSubmit);
}
