package com.dorlera.automobile.rest.service;

import com.dorlera.automobile.commonbusiness.http.entity.Result;
import com.dorlera.automobile.entity.Address;
import com.dorlera.automobile.entity.Order;
import com.dorlera.automobile.entity.OrderFeeParam;
import com.dorlera.automobile.entity.OrderFeeResult;
import com.dorlera.automobile.entity.OrderNum;
import com.dorlera.automobile.entity.OrderTrackDetail;
import com.dorlera.automobile.entity.PayedNoticeResult;
import com.dorlera.automobile.entity.SeparateOrderResult;
import com.dorlera.automobile.rest.model.AlipayResult;
import com.dorlera.automobile.rest.model.OrderListResult;
import com.dorlera.automobile.rest.model.OrderRemindResult;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Orders. The calls made through ServiceFactory (order list, unfinished list, remind, sign,
 * Alipay for offers) answer with rest.model.Result; the others with the encrypted Result.
 */
public interface OrderService {

    @GET("/order/list")
    Call<com.dorlera.automobile.rest.model.Result<OrderListResult>> getOrderList(@Query("uid") int userId,
                                                                                 @Query("start") int start,
                                                                                 @Query("limit") int limit);

    @GET("/order/unfinished/list")
    Call<com.dorlera.automobile.rest.model.Result<List<Order>>> getUnFinishedList(@Query("uid") int userId);

    @GET("/order/num")
    Call<Result<OrderNum>> getOrderNum();

    @GET("/order/detail")
    Call<Result<Order>> getOrderDetail(@Query("orderId") int orderId);

    /**
     * Parcel tracking of an order; null values are left out.
     */
    @GET("/order/track")
    Call<Result<OrderTrackDetail>> getTrackDetail(@Query("sellerId") Integer sellerId,
                                                  @Query("orderSn") String orderSn);

    @POST("/order/cancel")
    Call<Result<String>> cancelOrder(@Query("orderId") int orderId, @Query("uid") int userId);

    @POST("/order/receive")
    Call<Result<String>> confirmReceive(@Query("orderId") int orderId, @Query("uid") int userId);

    @POST("/order/sign")
    Call<com.dorlera.automobile.rest.model.Result<String>> signOrder(@Query("orderId") int orderId,
                                                                     @Query("uid") int userId);

    @POST("/order/remind")
    Call<com.dorlera.automobile.rest.model.Result<OrderRemindResult>> remindOrder(@Query("orderId") int orderId);

    /**
     * Confirms the account-period (credit) payment of an order.
     */
    @POST("/order/accountPeriod/confirm")
    Call<Result<String>> confirmAccountPeriod(@Query("verified") boolean verified,
                                              @Query("orderSn") String orderSn);

    /**
     * Completes the account-period confirmation with the SMS code sent to the user's phone.
     */
    @POST("/order/accountPeriod/verify")
    Call<Result<String>> verifyAccountPeriod(@Query("orderSn") String orderSn,
                                             @Query("verifyCode") String verifyCode);

    /**
     * contact is 1 when the page should show the contact entry; a null contact is left out.
     */
    @GET("/order/payedNotice")
    Call<Result<PayedNoticeResult>> getPayedNotice(@Query("orderId") int orderId,
                                                   @Query("contact") Integer contact,
                                                   @QueryMap Map<String, Object> params);

    @GET("/order/address/list")
    Call<Result<List<Address>>> getAddressList(@Query("uid") int userId, @Query("cityId") int cityId);

    @POST("/order/cart/fee")
    Call<Result<OrderFeeResult>> getCartOrderFee(@Body OrderFeeParam param);

    @POST("/order/demand/fee")
    Call<Result<OrderFeeResult>> getDemandOrderFee(@Body OrderFeeParam param);

    @POST("/order/cart/submit")
    Call<Result<SeparateOrderResult>> submitCartOrder(@Body OrderFeeParam param);

    @POST("/order/demand/submit")
    Call<Result<SeparateOrderResult>> submitDemandOrder(@Body OrderFeeParam param);

    @GET("/order/lop/alipay")
    Call<com.dorlera.automobile.rest.model.Result<AlipayResult>> getAlipayInfoForLop(@Query("offerListId") int offerListId);

    /**
     * The orders of one OrderListActivity tab: orderStatus is the OrderStatus code (0 all), 5 the
     * orders still to repay.
     */
    @GET("/order/list/byStatus")
    Call<Result<OrderListResult>> getOrderListByStatus(@Query("orderStatus") int orderStatus,
                                                       @Query("start") int start, @Query("limit") int limit);
}
