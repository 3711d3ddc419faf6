/*
 * Supplies one supplier's account-period details for a bill and seller, fetched again from the
 * repository on every counter emission.
 */
package com.dorlera.automobile.credit.viewmodel

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.Transformations
import com.dorlera.automobile.common.base.BaseViewModel
import com.dorlera.automobile.commonbusiness.http.entity.Response
import com.dorlera.automobile.commonbusiness.http.entity.Result
import com.dorlera.automobile.credit.entity.AccountPeriodSupplier
import com.dorlera.automobile.credit.repository.AccountPeriodSupplierDetailsRepository

class AccountPeriodSupplierDetailsViewModel :
    BaseViewModel<AccountPeriodSupplierDetailsRepository>(AccountPeriodSupplierDetailsRepository()) {
    /**
     * Nothing is fetched until the returned LiveData has an active observer and counter has
     * emitted.
     */
    fun loadSupplierDetails(billId: Int, sellerId: Int): LiveData<Response<Result<AccountPeriodSupplier?>>> {
        return Transformations.switchMap(counter) {
            repository.fetchSupplierDetails(billId, sellerId)
        }
    }
}
