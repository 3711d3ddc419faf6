/*
 * Loads a quotation's demand order and its offers grouped by supplier and by parts, all keyed by a
 * shared demandId. The detail follows its own demandTrigger, while both offer lists follow the
 * inherited counter, so refreshQuotation reloads the two lists but not the detail.
 */
package com.dorlera.automobile.viewmodel

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.Transformations
import com.dorlera.automobile.common.base.BaseViewModel
import com.dorlera.automobile.commonbusiness.http.entity.Response
import com.dorlera.automobile.commonbusiness.http.entity.Result
import com.dorlera.automobile.entity.DemandOrder
import com.dorlera.automobile.entity.PartsOffer
import com.dorlera.automobile.entity.SupplierOffer
import com.dorlera.automobile.repository.QuotationDetailRepository
import java.util.ArrayList

class QuotationDetailViewModel : BaseViewModel<QuotationDetailRepository>(QuotationDetailRepository()) {

    private var demandId: Int = 0
    private val demandTrigger = MutableLiveData<Int>()

    fun requestQuotation(demandId: Int) {
        this.demandId = demandId
        // The first call sets 0 on the main thread; later calls post the next number, and the
        // lambda reads demandId only after delivery.
        if (demandTrigger.value == null) {
            demandTrigger.value = 0
        } else {
            demandTrigger.value?.let {
                demandTrigger.postValue(it + 1)
            }
        }

    }

    fun refreshQuotation(demandId: Int) {
        this.demandId = demandId
        super.increment()
    }

    /**
     * A get() property: every access builds a fresh switchMap, so read it once and keep the
     * result.
     */
    val quotationDetail: LiveData<Response<Result<DemandOrder>>> get() =
            Transformations.switchMap(demandTrigger) { repository.loadQuotationData(demandId) }

    val supplierOffers: LiveData<Response<Result<ArrayList<SupplierOffer>>>> get() =
            Transformations.switchMap(counter) { repository.loadOfferListBySupplier(demandId) }

    val partsOffers: LiveData<Response<Result<ArrayList<PartsOffer>>>> get() =
            Transformations.switchMap(counter) { repository.loadOfferListByParts(demandId) }
}
