/*
 * Retrofit declarations for the require order flow: searching parts and quality properties,
 * creating and listing wish lists, reading offers, choosing goods, submitting and paying,
 * receiving goods, and refunds or returns with their cancellation. Paged lists take start and
 * limit as primitive ints, so both are always sent. Request bodies are the Params classes, such as
 * ReceiveGoodsParams for receiving and ReturnGoodsParams and ReturnGoodsDeliveryParams for goods
 * returns. Every response is wrapped in Result.
 */
package com.dorlera.automobile.rest.service;

import com.dorlera.automobile.entity.CancelReason;
import com.dorlera.automobile.entity.LopOffer;
import com.dorlera.automobile.entity.PartsProperty;
import com.dorlera.automobile.entity.RequireOrder;
import com.dorlera.automobile.entity.RequireOrderOffer;
import com.dorlera.automobile.rest.model.CancelWishListParams;
import com.dorlera.automobile.rest.model.CreateRequireOrderParams;
import com.dorlera.automobile.rest.model.LopAddressParams;
import com.dorlera.automobile.rest.model.LopInitResult;
import com.dorlera.automobile.rest.model.OfferGoodsChooseParam;
import com.dorlera.automobile.rest.model.OfferPayResult;
import com.dorlera.automobile.rest.model.OfferRefundInfo;
import com.dorlera.automobile.rest.model.OfferTradeInfoResult;
import com.dorlera.automobile.rest.model.PartsSearchResult;
import com.dorlera.automobile.rest.model.ReceiveGoodsParams;
import com.dorlera.automobile.rest.model.RefundOfferParams;
import com.dorlera.automobile.rest.model.Result;
import com.dorlera.automobile.rest.model.ReturnGoodsDeliveryParams;
import com.dorlera.automobile.rest.model.ReturnGoodsInfo;
import com.dorlera.automobile.rest.model.ReturnGoodsParams;
import com.dorlera.automobile.rest.model.SubmitWishListOrderParams;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface RequireOrderService {

    /**
     * Retrofit URL-encodes the keyword into the path segment. A null keyword makes the call fail
     * with IllegalArgumentException when the request is built.
     */
    @GET("/car/parts/{keyword}")
    Call<Result<List<PartsSearchResult>>> searchParts(@Path("keyword") String keyword);

    @GET("/quality_type/get_all")
    Call<Result<List<PartsProperty>>> getPartsPropertyList();

    @POST("/wish_list/create")
    Call<Result<Integer>> createRequireOrder(@Body CreateRequireOrderParams params);

    @GET("/homepage/initLop/{cityId}")
    Call<Result<LopInitResult>> getLopInitData(@Path("cityId")int id);

    /**
     * The query key here is status, while getOfferList sends appStatus.
     */
    @GET("/wish_list/appListPage")
    Call<Result<List<RequireOrder>>> getRequireOrderList(@Query("status") int appStatus,
                                                         @Query("start") int start,
                                                         @Query("limit") int limit);

    @GET("/wish_list/getInfoForAppById")
    Call<Result<RequireOrder>> getRequireOrderDetail(@Query("id") int orderId);

    @GET("/offer_list/getOfferListForApp")
    Call<Result<List<LopOffer>>> getOfferList(@Query("appStatus") int appStatus,
                                              @Query("start") int start,
                                              @Query("limit") int limit);

    @GET("/offer_list/getOfferListInfo")
    Call<Result<RequireOrderOffer>> getOfferDetail(@Query("offerListId") int offerListId);

    /**
     * getOfferDetail and this method hit the same endpoint with the same parameter and response
     * type.
     */
    @GET("/offer_list/getOfferListInfo")
    Call<Result<RequireOrderOffer>> getRequireOrderOfferDetail(@Query("offerListId") int offerListId);

    @GET("/offer_list/getOfferListTradeInfo")
    Call<Result<OfferTradeInfoResult>> getOfferTradeInfo(@Query("offerListId") int offerListId);

    @PUT("/offer_list/update/select_goods")
    Call<Result<Integer>> updateOfferListSelectedGoods(@Body OfferGoodsChooseParam chooseParam);

    /**
     * The body's offerListId and wishListId go out under the JSON keys offerId and wishId.
     */
    @POST("/wish_list/appOrder")
    Call<Result<String>> submitOfferOrder(@Body SubmitWishListOrderParams params);

    @GET("/offer_list/getFinishPayPage")
    Call<Result<OfferPayResult>> getOfferPayResult(@Query("offerListId") int offerListId);

    /**
     * Sends the offer list serial number in the body, not the numeric id that most other offer
     * list calls use.
     */
    @PUT("/offer_list/update/receive/byOfferListSn")
    Call<Result<Integer>> receiveGoods(@Body ReceiveGoodsParams params);

    @POST("/wish_list/cancel")
    Call<Result<Integer>> cancelWishList(@Body CancelWishListParams params);

    @GET("/offer_list/getRefundReason")
    Call<Result<List<CancelReason>>> getCancelReasonList(@Query("refundType") int refundType);

    @POST("/offer_list/refund")
    Call<Result<String>> refundOfferOrder(@Body RefundOfferParams params);

    @GET("/offer_list/refund/info/forApp")
    Call<Result<OfferRefundInfo>> getOfferRefundInfo(@Query("offerListId") int offerListId);

    /**
     * Needs both the offer list id and the id of the goods item within it.
     */
    @GET("/offer_list/goods/refund/info/forApp")
    Call<Result<ReturnGoodsInfo>> getReturnGoodsInfo(@Query("offerListId") int offerListId, @Query("offerListGoodsId") int offerListGoodsId);

    /**
     * Both cancellations use GET with the id in the query string: this one cancels a whole offer
     * refund, and cancelGoodsReturn cancels a single goods return by offerListGoodsId.
     */
    @GET("/offer_list/refund/cancel")
    Call<Result<String>> cancelRefundOffer(@Query("offerListId") int offerListId);

    @GET("/offer_list/refund/goods/cancel")
    Call<Result<String>> cancelGoodsReturn(@Query("offerListGoodsId") int offerListGoodsId);

    @POST("/offer_list/goods/refund")
    Call<Result<String>> returnGoods(@Body ReturnGoodsParams params);

    @POST("/offer_list/refund/goods/deliver/confirm")
    Call<Result<String>> inputReturnGoodsDeliveryInfo(@Body ReturnGoodsDeliveryParams params);

    /**
     * Uses PUT with LopAddressParams to update the offer's user details.
     */
    @PUT("/offer_list/update/by_id")
    Call<Result<Integer>> updateOfferUserInfo(@Body LopAddressParams params);
}
