package com.dorlera.automobile.rest.service;

import com.dorlera.automobile.commonbusiness.http.entity.Result;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Online payment: answers the address of the cashier page; successUrl is where the page goes when
 * the payment is done.
 */
public interface TransferService {

    @POST("/transfer/order")
    Call<Result<String>> payOrder(@Query("orderId") int orderId, @Query("successUrl") String successUrl);

    @POST("/transfer/bill")
    Call<Result<String>> payBill(@Query("billId") int billId, @Query("successUrl") String successUrl);
}
