package com.dorlera.automobile.rest.service;

import com.dorlera.automobile.entity.Demand;
import com.dorlera.automobile.entity.DemandOrder;

import com.dorlera.automobile.commonbusiness.http.entity.Result;
import com.dorlera.automobile.entity.DemandPartsCarMatchInfo;
import com.dorlera.automobile.entity.DemandPartsDetail;
import com.dorlera.automobile.entity.DemandPartsSearchResultItem;
import com.dorlera.automobile.entity.EPCSecondCategory;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Parts for enquiries: search, detail, fitting cars and EPC categories.
 */
public interface DemandService {

    /**
     * keywords is a comma-separated list of names or OE codes. sourceType is 2 from a lightning
     * enquiry, 1 otherwise. Null ids are left out.
     */
    @GET("/demand/parts/search")
    Call<Result<List<DemandPartsSearchResultItem>>> searchDemandParts(@Query("keywords") String keywords,
                                                                      @Query("carModelId") Integer carModelId,
                                                                      @Query("carId") Integer carId,
                                                                      @Query("jdCarId") String jdCarId,
                                                                      @Query("sourceType") int sourceType);

    @GET("/demand/parts/detail")
    Call<Result<DemandPartsDetail>> getDemandPartsDetail(@Query("jdPartId") String jdPartId);

    @GET("/demand/parts/cars")
    Call<Result<List<DemandPartsCarMatchInfo>>> getPartsCarMatchList(@Query("jdPartId") String jdPartId,
                                                                    @Query("page") int page,
                                                                    @Query("pageSize") int pageSize);

    @GET("/demand/epc/category")
    Call<Result<List<EPCSecondCategory>>> getEPCSecondCategoryList(@Query("categoryId") String categoryId,
                                                                  @Query("sourceType") int sourceType,
                                                                  @Query("title") String title);

    /** One enquiry (demand order) with its car, parts and status. */
    @GET("/demand/order/detail")
    Call<Result<DemandOrder>> getDemandOrderDetail(@Query("demandOrderId") int demandOrderId);

    /** Ends the suppliers' offers on an enquiry. */
    @POST("/demand/order/stop")
    Call<Result<String>> stopDemandOrder(@Query("demandOrderId") int demandOrderId);

    @POST("/demand/order/delete")
    Call<Result<String>> deleteDemandOrder(@Query("demandOrderId") int demandOrderId);

    /**
     * Publishes an enquiry, or saves it as a draft when draft is true; an order with an id is
     * updated. editDemandStatus is an EditDemandStatus value. Answers the order id.
     */
    @POST("/demand/order/submit")
    Call<Result<Integer>> submitDemandOrder(@Body DemandOrder demandOrder, @Query("draft") boolean draft,
                                            @Query("editDemandStatus") int editDemandStatus);

    /** The user's enquiries with a DemandOrderStatus value (0 = all); page counts from 1. */
    @GET("/demand/order/list")
    Call<Result<List<Demand>>> getDemandList(@Query("status") int status, @Query("page") int page,
                                             @Query("pageSize") int pageSize);
}
