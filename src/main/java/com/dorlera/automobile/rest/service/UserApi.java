/*
 * Fetches a user from /user/info by uid and token, read as rest.model.Result rather than the
 * commonbusiness one.
 */
package com.dorlera.automobile.rest.service;

import com.dorlera.automobile.entity.User;
import com.dorlera.automobile.rest.model.Result;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface UserApi {

    @GET("/user/info")
    Call<Result<User>> getUserInfo(@Query("uid") int userId, @Query("token") String token);
}
