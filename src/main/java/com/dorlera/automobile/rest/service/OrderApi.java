package com.dorlera.automobile.rest.service;

import com.dorlera.automobile.rest.model.OrderCreateParams;
import com.dorlera.automobile.rest.model.OrderCreateResult;
import com.dorlera.automobile.rest.model.OrderFeeParams;
import com.dorlera.automobile.rest.model.OrderFeeResult;
import com.dorlera.automobile.rest.model.Result;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Checkout of the payment screen.
 */
public interface OrderApi {

    @POST("/order/fee")
    Call<Result<OrderFeeResult>> getOrderFee(@Body OrderFeeParams params);

    @POST("/order/create")
    Call<Result<OrderCreateResult>> createOrder(@Body OrderCreateParams params);

    /**
     * The fields of a WeChat pay request (appid, partnerid, prepayid, noncestr, timestamp,
     * package, sign).
     */
    @GET("/order/pay/wechat")
    Call<Result<Map<String, String>>> getWxPayInfo(@Query("orderId") int orderId);

    /**
     * Whether a balance payment went through: "paid" or "unpaid".
     */
    @GET("/order/pay/status")
    Call<Result<String>> getPayStatus(@Query("orderId") int orderId);
}
