/*
 * Searches suppliers for an account-period application; the search text is kept here and is read
 * whenever the supplier fetch reruns off counter.
 */
package com.dorlera.automobile.credit.viewmodel

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.Transformations
import com.dorlera.automobile.common.base.BaseViewModel
import com.dorlera.automobile.commonbusiness.http.entity.Response
import com.dorlera.automobile.commonbusiness.http.entity.Result
import com.dorlera.automobile.credit.entity.AccountPeriodSupplier
import com.dorlera.automobile.credit.repository.ApplyAccountPeriodSupplierRepository

class ApplyAccountPeriodSupplierViewModel :
    BaseViewModel<ApplyAccountPeriodSupplierRepository>(ApplyAccountPeriodSupplierRepository()) {
    /**
     * Starts empty, so a fetch before setSearchInput passes an empty query.
     */
    private var searchInput: String = ""

    /**
     * The text is stored before increment() so that the fetch the counter reruns reads the new
     * query.
     */
    fun setSearchInput(inputStr: String) {
        searchInput = inputStr
        increment()
    }

    fun loadSuppliers(): LiveData<Response<Result<List<AccountPeriodSupplier>>>> {
        return Transformations.switchMap(counter) {
            repository.fetchSuppliers(searchInput)
        }
    }
}
