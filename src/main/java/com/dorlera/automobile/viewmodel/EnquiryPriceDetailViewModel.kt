/*
 * Drives three demand-order actions: price detail, stop and delete. Each action has its own
 * integer trigger LiveData, which a request method bumps and a getter maps through switchMap to a
 * repository call. All three share one demandId field, and the switchMap lambdas read it only when
 * a trigger value is delivered, not when it is set.
 */
package com.dorlera.automobile.viewmodel

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.Transformations
import com.dorlera.automobile.common.base.BaseViewModel
import com.dorlera.automobile.commonbusiness.http.entity.Response
import com.dorlera.automobile.commonbusiness.http.entity.Result
import com.dorlera.automobile.entity.DemandOrder
import com.dorlera.automobile.repository.EnquiryPriceDetailRepository

class EnquiryPriceDetailViewModel : BaseViewModel<EnquiryPriceDetailRepository>(EnquiryPriceDetailRepository()) {
    private val priceRequest = MutableLiveData<Int>()
    private val stopRequest = MutableLiveData<Int>()
    private val deleteRequest = MutableLiveData<Int>()
    private var demandId: Int = 0

    fun requestPrice(demandId: Int) {
        this.demandId = demandId
        // The first request uses setValue, so it must run on the main thread and is delivered at
        // once. Later calls post it + 1, which arrives on a later main-thread pass, so the lambda
        // reads whatever demandId holds by then.
        if (priceRequest.value == null) {
            priceRequest.value = 0
        } else {
            priceRequest.value?.let {
                priceRequest.postValue(it + 1)
            }
        }

    }

    fun requestStop(demandId: Int) {
        this.demandId = demandId
        if (stopRequest.value == null) {
            stopRequest.value = 0
        } else {
            stopRequest.value?.let {
                stopRequest.postValue(it + 1)
            }
        }
    }

    fun requestDelete(demandId: Int) {
        this.demandId = demandId
        if (deleteRequest.value == null) {
            deleteRequest.value = 0
        } else {
            deleteRequest.value?.let {
                deleteRequest.postValue(it + 1)
            }
        }
    }

    fun getPriceDetail(): LiveData<Response<Result<DemandOrder>>> {
        // Returns a new LiveData per call. Keep and observe one, because each instance starts its
        // own load whenever the trigger changes.
        return Transformations.switchMap(priceRequest) { repository.loadEnquiryPriceData(demandId) }
    }

    fun getStopOrder(): LiveData<Response<Result<String>>> {
        return Transformations.switchMap(stopRequest) { repository.stopOrder(demandId) }
    }

    fun getDeleteOrder(): LiveData<Response<Result<String>>> {
        return Transformations.switchMap(deleteRequest) { repository.deleteOrder(demandId) }
    }
}
