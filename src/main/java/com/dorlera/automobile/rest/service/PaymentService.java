/*
 * Retrofit declarations for the cashier and payment steps: fetch the order shown at the cashier
 * desk, list bound or supported bank cards, check a card, and obtain payment parameters. Two
 * methods post different body types to the same /lianpay/new/app/parameter path, one for unbound
 * cards and one for bound cards. Offer list orders use their own cashier and parameter endpoints.
 */
package com.dorlera.automobile.rest.service;

import com.dorlera.automobile.entity.Bank;
import com.dorlera.automobile.entity.Order;
import com.dorlera.automobile.rest.model.LianBindCardPayParams;
import com.dorlera.automobile.rest.model.LianOfferPayParams;
import com.dorlera.automobile.rest.model.LianPayCardBinParams;
import com.dorlera.automobile.rest.model.LianPayResult;
import com.dorlera.automobile.rest.model.LianUnBindCardPayParams;
import com.dorlera.automobile.rest.model.Result;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface PaymentService {

    @GET("/order/cashier/desk")
    Call<Result<Order>> getCashierOrderInfo(@Query("orderId")Integer orderId,@Query("orderType")Integer orderType);

    @POST("/lianpay/new/app/parameter")
    Call<Result<LianPayResult>> getUnBindCardLianPayParams(@Body LianUnBindCardPayParams params);

    @GET("/lianpay/new/bind_card/list")
    Call<Result<List<Bank>>> getBindCardList(@Query("uid") Integer userId);

    /**
     * payType is a primitive int, so it is always sent, unlike the Integer query parameters that
     * Retrofit drops when null.
     */
    @GET("/lianpay/new/supported_card/list")
    Call<Result<List<Bank>>> getNewSupportedBankList(@Query("payType") int payType);

    @POST("/lianpay/new/app/parameter")
    Call<Result<LianPayResult>> getBindCardLianPayParams(@Body LianBindCardPayParams params);

    @POST("/lianpay/new/card/bin")
    Call<Result<Bank>> checkBankCard(@Body LianPayCardBinParams params);

    @GET("/order/lop/cashier/desk")
    Call<Result<Order>> getCashierOrderInfoForLop(@Query("offerListId")Integer offerListId);

    @POST("/pay/offer_list/lianpay/new/app/parameter")
    Call<Result<LianPayResult>> getLianPayParamsForLop(@Body LianOfferPayParams params);

}
