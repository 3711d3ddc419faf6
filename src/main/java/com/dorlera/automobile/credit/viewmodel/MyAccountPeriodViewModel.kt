/*
 * Backs the user's account-period list: suppliers reload through counter, while status checks and
 * deletions go straight to the repository.
 */
package com.dorlera.automobile.credit.viewmodel

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.Transformations
import com.dorlera.automobile.common.base.BaseViewModel
import com.dorlera.automobile.commonbusiness.http.entity.Response
import com.dorlera.automobile.commonbusiness.http.entity.Result
import com.dorlera.automobile.credit.entity.AccountPeriodSupplier
import com.dorlera.automobile.credit.repository.MyAccountPeriodRepository

class MyAccountPeriodViewModel : BaseViewModel<MyAccountPeriodRepository>(MyAccountPeriodRepository()) {
    /**
     * Null until fetchStatus runs, and each call replaces it. Observers attached to an earlier
     * LiveData see no later results and must read getStatusData again.
     */
    private var statusData: LiveData<Response<Result<Boolean?>>>? = null

    fun fetchStatus(status: Int) {
        statusData = repository.fetchStatus(status)
    }

    fun getStatusData() = statusData

    fun loadSuppliers(): LiveData<Response<Result<List<AccountPeriodSupplier?>?>>> {
        return Transformations.switchMap(counter) {
            repository.loadSuppliers()
        }
    }

    /**
     * Returns whatever the repository's deletion call returns; the supplier list is not reloaded
     * here.
     */
    fun deleteApply(accPeriodId: Int) = repository.deleteApply(accPeriodId)
}
