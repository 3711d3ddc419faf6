/*
 * Retrofit declarations for news information: lists by city, detail, comments and favorites. Each
 * method returns a Call that must be executed or enqueued, and its body is converted into the
 * typed Result. The paged calls take start and limit as query values.
 */
package com.dorlera.automobile.rest.service;

import com.dorlera.automobile.entity.Information;
import com.dorlera.automobile.rest.model.CommentListResult;
import com.dorlera.automobile.rest.model.InformationListResult;
import com.dorlera.automobile.rest.model.Result;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface InformationService {

    /**
     * Retrofit leaves out query parameters whose value is null, so a null start or limit is not
     * sent at all.
     */
    @GET("/news/{cityId}/list")
    Call<Result<InformationListResult>> getInformationList(@Path("cityId") Integer cityId,
                                                           @Query("start") Integer start,
                                                           @Query("limit") Integer limit);

    @GET("/news/{infoId}/info")
    Call<Result<Information>> getInformationDetail(@Path("infoId") Integer informationId);

    /**
     * Posts a comment through a GET, so uid and content travel as query parameters in the URL.
     */
    @GET("/news/review/{infoId}")
    Call<Result<String>> postInfoComment(@Path("infoId") Integer informationId,
                                         @Query("uid") Integer uid,
                                         @Query("content") String content);

    @GET("/news/{infoId}/review_list")
    Call<Result<CommentListResult>> getCommentList(@Path("infoId") Integer informationId,
                                                             @Query("start") Integer start,
                                                             @Query("limit") Integer limit);

    @GET("/news/fav/{infoId}")
    Call<Result<String>> addFavoriteInfo(@Path("infoId") Integer infoId,
                                         @Query("uid") Integer uid);

    /**
     * Unlike addFavoriteInfo, the news id goes in the query string as newsId rather than in the
     * path.
     */
    @DELETE("/news/del_fav")
    Call<Result<String>> delFavoriteInfo(@Query("newsId") Integer newsId,
                                         @Query("uid") Integer uid);

    @GET("/news/my_fav/{userId}")
    Call<Result<InformationListResult>> getInfoFavoriteList(@Path("userId") Integer userId,
                                                            @Query("start") Integer start,
                                                            @Query("limit") Integer limit);
}
