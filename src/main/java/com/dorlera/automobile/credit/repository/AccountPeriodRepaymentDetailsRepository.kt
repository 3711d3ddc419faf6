/*
 * Fetches one repayment record by id from AccountPeriodService and returns it as LiveData. The
 * body is parsed as an AccountPeriodBill, the same type the bill screens use, and may be null.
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

class AccountPeriodRepaymentDetailsRepository : BaseRepository() {

    fun fetchRepaymentDetails(id: Int): LiveData<Response<Result<AccountPeriodBill?>>> {
        return RestClient.getInstance().createService(AccountPeriodService::class.java)
                .repaymentDetails(id)
                .toLiveData(AccountPeriodBill::class.java)
    }
}
