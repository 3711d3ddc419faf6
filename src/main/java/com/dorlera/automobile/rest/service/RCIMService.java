package com.dorlera.automobile.rest.service;

import com.dorlera.automobile.entity.RCGroupInfo;
import com.dorlera.automobile.entity.RCUserConnectResult;
import com.dorlera.automobile.rest.model.UnEncryptResult;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Chat groups of the IM. These answers are not encrypted.
 */
public interface RCIMService {

    /**
     * Registers the user with the IM and joins the group; answers the IM token and user.
     */
    @POST("/im/connect")
    Call<UnEncryptResult<RCUserConnectResult>> connectUser(@Query("uid") int userId,
                                                           @Query("groupId") int groupId);

    /**
     * The user's chat groups; userStatus tells buyer from supplier.
     */
    @GET("/im/group/list")
    Call<UnEncryptResult<ArrayList<RCGroupInfo>>> fetchGroupList(@Query("userStatus") int userStatus);

    /**
     * The group for a question about a goods of a supplier.
     */
    @GET("/im/group/goods")
    Call<UnEncryptResult<RCGroupInfo>> getGroupInfo(@Query("supplierId") int supplierId,
                                                    @Query("goodsId") int goodsId);

    @GET("/im/group/order")
    Call<UnEncryptResult<RCGroupInfo>> getOrderGroupInfo(@Query("orderId") int orderId,
                                                         @Query("sellerId") int sellerId);
}
