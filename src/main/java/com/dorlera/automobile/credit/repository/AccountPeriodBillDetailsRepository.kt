/*
 * Fetches one bill and its line items for a billId and sellerId pair. Each method builds an
 * AccountPeriodService from RestClient and turns the Retrofit Call into LiveData through
 * toLiveData, naming the element class used for parsing.
 */
package com.dorlera.automobile.credit.repository

import android.arch.lifecycle.LiveData

import com.dorlera.automobile.common.base.BaseRepository
import com.dorlera.automobile.commonbusiness.extensions.toLiveData
import com.dorlera.automobile.commonbusiness.http.entity.Response
import com.dorlera.automobile.commonbusiness.http.entity.Result
import com.dorlera.automobile.commonbusiness.http.util.RestClient
import com.dorlera.automobile.credit.http.AccountPeriodService
import com.dorlera.automobile.credit.entity.AccountPeriodBill
import com.dorlera.automobile.credit.entity.AccountPeriodBillItem

class AccountPeriodBillDetailsRepository : BaseRepository() {

    fun fetchBillDetails(billId: Int, sellerId: Int): LiveData<Response<Result<AccountPeriodBill?>>> {
        return RestClient.getInstance().createService(AccountPeriodService::class.java)
                .billDetails(billId, sellerId)
                .toLiveData(AccountPeriodBill::class.java)
    }

    /**
     * The list call passes true to toLiveData and the single-object call does not; both the result
     * list and its items may be null.
     */
    fun fetchBillItems(billId: Int, sellerId: Int): LiveData<Response<Result<List<AccountPeriodBillItem?>?>>> {
        return RestClient.getInstance().createService(AccountPeriodService::class.java)
                .billItems(billId, sellerId)
                .toLiveData(AccountPeriodBillItem::class.java, true)
    }
}
