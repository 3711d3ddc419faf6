package com.dorlera.automobile.repository

import android.arch.lifecycle.LiveData
import com.dorlera.automobile.common.base.BaseRepository
import com.dorlera.automobile.commonbusiness.extensions.toLiveData
import com.dorlera.automobile.commonbusiness.http.entity.Response
import com.dorlera.automobile.commonbusiness.http.entity.Result
import com.dorlera.automobile.commonbusiness.http.util.RestClient
import com.dorlera.automobile.entity.DemandOrder
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * One enquiry (demand order) and the two actions on it: stop taking offers, delete.
 */
class EnquiryPriceDetailRepository : BaseRepository() {

    interface Service {
        @GET("/demand/detail")
        fun getDemandDetail(@Query("demandId") demandId: Int): Call<Result<DemandOrder>>

        @POST("/demand/stop")
        fun stopDemand(@Query("demandId") demandId: Int): Call<Result<String>>

        @POST("/demand/delete")
        fun deleteDemand(@Query("demandId") demandId: Int): Call<Result<String>>
    }

    private fun service() = RestClient.getInstance().createService(Service::class.java)

    fun loadEnquiryPriceData(demandId: Int): LiveData<Response<Result<DemandOrder>>> {
        return service().getDemandDetail(demandId).toLiveData(DemandOrder::class.java)
    }

    fun stopOrder(demandId: Int): LiveData<Response<Result<String>>> {
        return service().stopDemand(demandId).toLiveData(String::class.java)
    }

    fun deleteOrder(demandId: Int): LiveData<Response<Result<String>>> {
        return service().deleteDemand(demandId).toLiveData(String::class.java)
    }
}
