package com.dorlera.automobile.rest.service;

import com.dorlera.automobile.commonbusiness.http.entity.Result;
import com.dorlera.automobile.entity.CarType;
import com.dorlera.automobile.rest.model.GetCarTypeByVinResult;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Car types (brand, series, model). The calls made through ServiceFactory answer with
 * rest.model.Result; the others with the encrypted Result.
 */
public interface CarTypeService {

    /**
     * Car types that fit a goods, at the given level (2 series, 3 model); parentLevel and parentId
     * narrow them to one series. Null values are left out.
     */
    @GET("/carType/byGoods")
    Call<Result<List<CarType>>> getCarTypes(@Query("goodsId") Integer goodsId,
                                            @Query("level") Integer level,
                                            @Query("parentLevel") Integer parentLevel,
                                            @Query("parentId") Integer parentId);

    /**
     * The choices of the next level (1 brand, 2 series, 3 model, 4 year) under the names chosen
     * so far; null names are left out.
     */
    @GET("/carType/choices")
    Call<Result<List<CarType>>> getCarTypeList(@Query("brandName") String brandName,
                                               @Query("seriesName") String seriesName,
                                               @Query("factoryName") String factoryName,
                                               @Query("modelName") String modelName,
                                               @Query("level") int level);

    @GET("/carType/byVin")
    Call<Result<List<CarType>>> getCarTypesByVin(@Query("vin") String vin);

    @GET("/carType/byVin/result")
    Call<com.dorlera.automobile.rest.model.Result<GetCarTypeByVinResult>> getCarTypeListByVin(@Query("vin") String vin);

    @GET("/carType/list")
    Call<com.dorlera.automobile.rest.model.Result<List<CarType>>> getCarTypeListByParentId(@Query("parentId") int parentId);

    @GET("/carType/byGoodsAndParent")
    Call<com.dorlera.automobile.rest.model.Result<List<CarType>>> getCarTypeListByGoodsAndModel(@Query("goodsId") int goodsId,
                                                                                               @Query("parentId") int parentId);

    @GET("/carType/hot")
    Call<com.dorlera.automobile.rest.model.Result<List<CarType>>> getHotCarTypeList(@Query("cityId") int cityId);
}
