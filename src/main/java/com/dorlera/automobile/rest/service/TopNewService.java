package com.dorlera.automobile.rest.service;

import com.dorlera.automobile.commonbusiness.http.entity.Result;
import com.dorlera.automobile.entity.NewTypeVO;
import com.dorlera.automobile.entity.NewsVO;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * News tabs.
 */
public interface TopNewService {

    @GET("/news/types")
    Call<Result<List<NewTypeVO>>> getNewsTypes();

    /** One page of the news of a type; start and limit page the list. */
    @GET("/news/type/list")
    Call<Result<NewsVO>> getNewsList(@Query("typeId") long typeId, @Query("start") int start,
                                     @Query("limit") int limit);
}
