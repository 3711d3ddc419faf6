/*
 * Loads the quotation of one demand id from three GET routes in the nested Retrofit Service: the
 * demand order itself, and its offers listed by supplier or by part. Each load creates the service
 * through RestClient and wraps the call with toLiveData, passing the element type. The two list
 * loads also pass true, the same form SearchScreenRepository uses for list data.
 */
package com.dorlera.automobile.repository

import android.arch.lifecycle.LiveData
import com.dorlera.automobile.common.base.BaseRepository
import com.dorlera.automobile.commonbusiness.extensions.toLiveData
import com.dorlera.automobile.commonbusiness.http.entity.Response
import com.dorlera.automobile.commonbusiness.http.entity.Result
import com.dorlera.automobile.commonbusiness.http.util.RestClient
import com.dorlera.automobile.entity.DemandOrder
import com.dorlera.automobile.entity.PartsOffer
import com.dorlera.automobile.entity.SupplierOffer
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The quotation of one enquiry: the demand order and its offers, grouped by supplier or by part.
 */
class QuotationDetailRepository : BaseRepository() {

    /**
     * Each route takes the demand id as a query parameter, e.g. demandId 12 gives
     * /demand/quotation/detail?demandId=12.
     */
    interface Service {
        @GET("/demand/quotation/detail")
        fun getQuotationDetail(@Query("demandId") demandId: Int): Call<Result<DemandOrder>>

        @GET("/demand/quotation/offers/supplier")
        fun getOffersBySupplier(@Query("demandId") demandId: Int): Call<Result<ArrayList<SupplierOffer>>>

        @GET("/demand/quotation/offers/parts")
        fun getOffersByParts(@Query("demandId") demandId: Int): Call<Result<ArrayList<PartsOffer>>>
    }

    private fun service() = RestClient.getInstance().createService(Service::class.java)

    fun loadQuotationData(demandId: Int): LiveData<Response<Result<DemandOrder>>> {
        return service().getQuotationDetail(demandId).toLiveData(DemandOrder::class.java)
    }

    fun loadOfferListBySupplier(demandId: Int): LiveData<Response<Result<ArrayList<SupplierOffer>>>> {
        // toLiveData is given the element class SupplierOffer rather than ArrayList, together with
        // true, matching the list-shaped Result type.
        return service().getOffersBySupplier(demandId).toLiveData(SupplierOffer::class.java, true)
    }

    fun loadOfferListByParts(demandId: Int): LiveData<Response<Result<ArrayList<PartsOffer>>>> {
        return service().getOffersByParts(demandId).toLiveData(PartsOffer::class.java, true)
    }
}
