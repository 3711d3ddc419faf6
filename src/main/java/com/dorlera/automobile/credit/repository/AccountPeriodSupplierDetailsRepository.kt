/*
 * Fetches supplier details for a billId and sellerId through a new AccountPeriodService and
 * toLiveData. The result holds a nullable AccountPeriodSupplier, the same class that the supplier
 * lists and application rows use.
 */
package com.dorlera.automobile.credit.repository

import android.arch.lifecycle.LiveData

import com.dorlera.automobile.common.base.BaseRepository
import com.dorlera.automobile.commonbusiness.extensions.toLiveData
import com.dorlera.automobile.commonbusiness.http.entity.Response
import com.dorlera.automobile.commonbusiness.http.entity.Result
import com.dorlera.automobile.commonbusiness.http.util.RestClient
import com.dorlera.automobile.credit.http.AccountPeriodService
import com.dorlera.automobile.credit.entity.AccountPeriodSupplier

class AccountPeriodSupplierDetailsRepository : BaseRepository() {

    fun fetchSupplierDetails(billId: Int, sellerId: Int): LiveData<Response<Result<AccountPeriodSupplier?>>> {
        return RestClient.getInstance().createService(AccountPeriodService::class.java)
                .supplierDetails(billId, sellerId)
                .toLiveData(AccountPeriodSupplier::class.java)
    }
}
