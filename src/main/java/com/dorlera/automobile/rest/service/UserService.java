/*
 * Declares the Retrofit calls for accounts: verification codes and login, profile and order
 * counts, coupons, merchant verification and image upload, and address lookup. Each method is one
 * request; scalar arguments travel as query parameters, even on POST, and params objects travel as
 * the body. Methods typed with the fully qualified rest.model.Result and those typed with the
 * imported commonbusiness Result need different callbacks, because TQNetworkCallback handles only
 * the latter and decodes the data after a successful reply. Some endpoints appear twice with
 * different reply types, so the caller picks the method that matches its callback.
 */
package com.dorlera.automobile.rest.service;

import com.dorlera.automobile.commonbusiness.http.entity.Result;
import com.dorlera.automobile.entity.Coupon;
import com.dorlera.automobile.entity.MembershipLevel;
import com.dorlera.automobile.entity.PopupData;
import com.dorlera.automobile.entity.SelectAddress;
import com.dorlera.automobile.entity.User;
import com.dorlera.automobile.entity.UserCenterOrderSummary;
import com.dorlera.automobile.rest.model.AddressListResult;
import com.dorlera.automobile.rest.model.AnalyzeUploadParams;
import com.dorlera.automobile.rest.model.LocationCityResult;
import com.dorlera.automobile.rest.model.PersonalStartResult;
import com.dorlera.automobile.rest.model.UploadMerchantImgParams;
import com.dorlera.automobile.rest.model.UploadMerchantImgResult;
import com.dorlera.automobile.rest.model.UserModifyInfoParams;
import com.dorlera.automobile.rest.model.UserModifyInfoResult;
import com.dorlera.automobile.rest.model.UserVerifyStatusResult;
import com.dorlera.automobile.rest.model.VerifyMerchantApplyParams;
import com.dorlera.automobile.rest.model.VerifyMerchantApplyResult;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Login, the user's profile, merchant verification and addresses. The calls made through
 * ServiceFactory answer with rest.model.Result; the others with the encrypted Result.
 */
public interface UserService {

    /**
     * Login codes go through /user/verifyCode/send; merchant verification has its own endpoint in
     * getVerifyCode.
     */
    @POST("/user/verifyCode/send")
    Call<Result<String>> sendVerifyCode(@Query("mobile") String mobile);

    /**
     * token is the password, encrypted by the caller.
     */
    @POST("/user/login/password")
    Call<Result<User>> loginByPassword(@Query("mobile") String mobile, @Query("token") String token);

    /**
     * getUserByTelephone sends the same mobile and code pair, but it is a GET answered with
     * rest.model.Result.
     */
    @POST("/user/login/verifyCode")
    Call<Result<User>> loginByVerifyCode(@Query("mobile") String mobile,
                                         @Query("verifyCode") String verifyCode);

    @GET("/user/byTelephone")
    Call<com.dorlera.automobile.rest.model.Result<User>> getUserByTelephone(@Query("mobile") String mobile,
                                                                            @Query("verifyCode") String verifyCode);

    /**
     * Same path as getUserProfile and as UserApi.getUserInfo; this one sends only the uid and
     * expects the commonbusiness Result.
     */
    @GET("/user/info")
    Call<Result<User>> getUserInfo(@Query("uid") int userId);

    /**
     * Counts of the user's orders by state, for the profile tab.
     */
    @GET("/user/orderSummary")
    Call<Result<UserCenterOrderSummary>> getOrderSummary();

    /**
     * couponType is the CouponType code (0 unused, 1 used, 2 expired, 3 not activated).
     */
    @GET("/user/coupon/list")
    Call<Result<List<Coupon>>> getCoupons(@Query("couponType") int couponType, @Query("start") int start,
                                          @Query("limit") int limit);

    /**
     * Makes the same request as getUserInfo, but its reply is read as rest.model.Result instead.
     */
    @GET("/user/info")
    Call<com.dorlera.automobile.rest.model.Result<User>> getUserProfile(@Query("uid") int userId);

    @GET("/user/initInfo")
    Call<com.dorlera.automobile.rest.model.Result<PersonalStartResult>> getUserInitInfo();

    @GET("/user/popup")
    Call<Result<PopupData>> getPopupData();

    @GET("/user/membershipLevel")
    Call<com.dorlera.automobile.rest.model.Result<MembershipLevel>> getMembershipLevel(@Query("uid") int userId);

    @POST("/user/modify")
    Call<com.dorlera.automobile.rest.model.Result<UserModifyInfoResult>> modifyUserInfo(@Body UserModifyInfoParams params);

    @POST("/user/analyze/upload")
    Call<com.dorlera.automobile.rest.model.Result<String>> uploadAnalyze(@Body AnalyzeUploadParams params);

    /**
     * The coordinates travel as one "lat,lon" string.
     */
    @GET("/region/parseGPS")
    Call<com.dorlera.automobile.rest.model.Result<LocationCityResult>> parseGPS(@Query("location") String location);

    /**
     * Merchant counterpart of sendVerifyCode: it takes the same mobile query parameter on a
     * different path.
     */
    @POST("/merchant/verifyCode/send")
    Call<Result<String>> getVerifyCode(@Query("mobile") String mobile);

    @GET("/merchant/verify/status")
    Call<Result<UserVerifyStatusResult>> getVerifyStatus(@Query("uid") int userId);

    /**
     * applyMerchantVerify and applyMerchantVerifyAfterLogin differ only in path; both send the
     * params as the body and expect the commonbusiness Result.
     */
    @POST("/merchant/apply")
    Call<Result<VerifyMerchantApplyResult>> applyMerchantVerify(@Body VerifyMerchantApplyParams params);

    @POST("/merchant/apply/user")
    Call<Result<VerifyMerchantApplyResult>> applyMerchantVerifyAfterLogin(@Body VerifyMerchantApplyParams params);

    /**
     * The verify pair mirrors the apply pair, with the same body type and the same path split, but
     * its replies come as rest.model.Result.
     */
    @POST("/merchant/verify")
    Call<com.dorlera.automobile.rest.model.Result<VerifyMerchantApplyResult>> verifyMerchantApply(@Body VerifyMerchantApplyParams params);

    @POST("/merchant/verify/user")
    Call<com.dorlera.automobile.rest.model.Result<VerifyMerchantApplyResult>> verifyMerchantApplyForUser(@Body VerifyMerchantApplyParams params);

    @POST("/merchant/images")
    Call<Result<UploadMerchantImgResult>> uploadMerchantImg(@Body UploadMerchantImgParams params);

    /**
     * The user's delivery addresses; withCache false asks the server for fresh data.
     */
    @GET("/user/address/list")
    Call<Result<AddressListResult>> withCache(@Query("withCache") boolean withCache);

    /**
     * Coordinates go as two separate double parameters here, unlike parseGPS, which takes them
     * joined as one "lat,lon" string.
     */
    @GET("/address/byLatLng")
    Call<Result<List<SelectAddress>>> getAddressListByLatLng(@Query("latitude") double latitude,
                                                             @Query("longitude") double longitude);

    /**
     * Looks addresses up by keyword within one city; both strings go as query parameters, with no
     * paging.
     */
    @GET("/address/search")
    Call<Result<List<SelectAddress>>> searchAddress(@Query("city") String city,
                                                    @Query("keywords") String keywords);
}
