/*
 * Fetches a supplier's history bills or repayment records as LiveData through RestClient and
 * toLiveData. Both return the same type, List<AccountPeriodBill?>?, so
 * AccountPeriodBillListViewModel can switch between them behind one LiveData.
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

class AccountPeriodBillListRepository : BaseRepository() {

    /**
     * Both list calls pass true to toLiveData, like the other list calls, and each call creates a
     * new service.
     */
    fun fetchHistoryBills(sellerId: Int): LiveData<Response<Result<List<AccountPeriodBill?>?>>> {
        return RestClient.getInstance().createService(AccountPeriodService::class.java)
                .historyBills(sellerId)
                .toLiveData(AccountPeriodBill::class.java, true)
    }

    fun fetchRepaymentRecords(sellerId: Int): LiveData<Response<Result<List<AccountPeriodBill?>?>>> {
        return RestClient.getInstance().createService(AccountPeriodService::class.java)
                .repaymentRecords(sellerId)
                .toLiveData(AccountPeriodBill::class.java, true)
    }
}
