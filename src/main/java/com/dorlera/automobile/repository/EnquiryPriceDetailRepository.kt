/*
 * Issues three calls on DemandService, each keyed by the demand id. toLiveData wraps each call
 * with the type its data is parsed as: DemandOrder for the detail, and String for stop and delete.
 */
package com.dorlera.automobile.repository

import android.arch.lifecycle.LiveData
import com.dorlera.automobile.common.base.BaseRepository
import com.dorlera.automobile.commonbusiness.extensions.toLiveData
import com.dorlera.automobile.commonbusiness.http.entity.Response
import com.dorlera.automobile.commonbusiness.http.entity.Result
import com.dorlera.automobile.commonbusiness.http.util.RestClient
import com.dorlera.automobile.entity.DemandOrder
import com.dorlera.automobile.rest.service.DemandService

/** The enquiry (demand order) behind EnquiryPriceDetailViewModel: load it, stop its offers, delete it. */
class EnquiryPriceDetailRepository : BaseRepository() {

    /**
     * Creates a new service through RestClient on every call instead of keeping one in a field.
     */
    private fun service() = RestClient.getInstance().createService(DemandService::class.java)

    fun loadEnquiryPriceData(demandId: Int): LiveData<Response<Result<DemandOrder>>> =
            service().getDemandOrderDetail(demandId).toLiveData(DemandOrder::class.java)

    /**
     * Each call returns its own LiveData, so a stop and a delete on the same id run as independent
     * requests.
     */
    fun stopOrder(demandId: Int): LiveData<Response<Result<String>>> =
            service().stopDemandOrder(demandId).toLiveData(String::class.java)

    fun deleteOrder(demandId: Int): LiveData<Response<Result<String>>> =
            service().deleteDemandOrder(demandId).toLiveData(String::class.java)
}
