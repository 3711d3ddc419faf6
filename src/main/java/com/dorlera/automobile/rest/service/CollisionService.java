/*
 * Retrofit interface with one POST that sends a damage detection request and two paged GETs for
 * parts. The GETs filter by car type, damaged position and degree. All three answer in the
 * encrypted commonbusiness Result.
 */
package com.dorlera.automobile.rest.service;

import com.dorlera.automobile.commonbusiness.http.entity.Result;
import com.dorlera.automobile.entity.EPCParts;
import com.dorlera.automobile.rest.model.DetectDamageParams;
import com.dorlera.automobile.rest.model.DetectDamageResult;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Collision damage: find the damaged side on a photo, then the parts of that side.
 */
public interface CollisionService {

    @POST("/collision/detect")
    Call<Result<DetectDamageResult>> detectDamage(@Body DetectDamageParams params);

    /**
     * The int parameters are primitives and are always sent, 0 included. Retrofit leaves out a
     * null String query, so jdCarId, clsPosition or vin simply vanish from the URL when null.
     */
    @GET("/collision/parts")
    Call<Result<List<EPCParts>>> getPartsByCategory(@Query("carTypeId") int carTypeId,
                                                   @Query("jdCarId") String jdCarId,
                                                   @Query("clsPosition") String clsPosition,
                                                   @Query("clsDegree") int clsDegree,
                                                   @Query("vin") String vin,
                                                   @Query("page") int page,
                                                   @Query("pageSize") int pageSize);

    /**
     * Takes the same filters as getPartsByCategory plus a keyword, but no vin; page and pageSize
     * drive paging the same way.
     */
    @GET("/collision/parts/search")
    Call<Result<List<EPCParts>>> getPartsByKeyword(@Query("keyword") String keyword,
                                                  @Query("carTypeId") int carTypeId,
                                                  @Query("jdCarId") String jdCarId,
                                                  @Query("clsPosition") String clsPosition,
                                                  @Query("clsDegree") int clsDegree,
                                                  @Query("page") int page,
                                                  @Query("pageSize") int pageSize);
}
