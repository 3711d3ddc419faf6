package com.dorlera.automobile.rest.service;

import com.dorlera.automobile.commonbusiness.http.entity.Result;
import com.dorlera.automobile.entity.Region;
import com.dorlera.automobile.rest.model.LocationCityResult;
import com.dorlera.automobile.rest.model.RegionCityResult;
import com.dorlera.automobile.rest.model.UserModifyInfoParams;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Regions and cities. The calls made through ServiceFactory or with a plain Callback answer with
 * rest.model.Result; the others with the encrypted Result.
 */
public interface RegionService {

    /**
     * The children of a region; parentId 0 gives the provinces.
     */
    @GET("/region/list")
    Call<Result<List<Region>>> getRegions(@Query("parentId") int parentId);

    /**
     * The coordinates travel as one "lat,lon" string.
     */
    @GET("/region/parseGPS")
    Call<Result<LocationCityResult>> getLocationCity(@Query("location") String location);

    @GET("/region/parseGPS")
    Call<com.dorlera.automobile.rest.model.Result<LocationCityResult>> parseGPS(@Query("location") String location);

    @GET("/region/cities")
    Call<Result<RegionCityResult>> getRegionCities();

    @GET("/region/cities")
    Call<com.dorlera.automobile.rest.model.Result<RegionCityResult>> getAvailableCityList();

    @GET("/region/cities/switch")
    Call<Result<RegionCityResult>> getSwitchCityList();

    /**
     * Cities where delivery addresses can be.
     */
    @GET("/region/cities/address")
    Call<Result<RegionCityResult>> getAddressCityList();

    @POST("/address/save")
    Call<com.dorlera.automobile.rest.model.Result<String>> saveOrModifyAddress(@Body UserModifyInfoParams params);
}
