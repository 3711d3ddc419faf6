/*
 * Backs the my account period screen with three calls: whether any periods exist in a given
 * status, the supplier list, and deleting a failed application. Each call builds the service from
 * RestClient and wraps the Call with toLiveData.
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

class MyAccountPeriodRepository : BaseRepository() {

    fun fetchStatus(status: Int): LiveData<Response<Result<Boolean?>>> {
        // Boolean::class.javaObjectType is the boxed java.lang.Boolean, which matches
        // Result<Boolean?>; Boolean::class.java would be the primitive boolean.
        return RestClient.getInstance().createService(AccountPeriodService::class.java)
                .accountPeriodStatus(status)
                .toLiveData(Boolean::class.javaObjectType)
    }

    fun loadSuppliers(): LiveData<Response<Result<List<AccountPeriodSupplier?>?>>> {
        return RestClient.getInstance().createService(AccountPeriodService::class.java)
                .myAccountPeriodSuppliers()
                .toLiveData(AccountPeriodSupplier::class.java, true)
    }

    /**
     * MyAccountPeriodActivity treats only a true result as a completed delete.
     */
    fun deleteApply(accPeriodId: Int): LiveData<Response<Result<Boolean?>>> {
        return RestClient.getInstance().createService(AccountPeriodService::class.java)
                .deleteApply(accPeriodId)
                .toLiveData(Boolean::class.javaObjectType)
    }
}
