/*
 * Loads one repayment record by id as LiveData, rerunning the repository fetch each time the base
 * class's counter emits.
 */
package com.dorlera.automobile.credit.viewmodel

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.Transformations
import com.dorlera.automobile.common.base.BaseViewModel
import com.dorlera.automobile.commonbusiness.http.entity.Response
import com.dorlera.automobile.commonbusiness.http.entity.Result
import com.dorlera.automobile.credit.entity.AccountPeriodBill
import com.dorlera.automobile.credit.repository.AccountPeriodRepaymentDetailsRepository

class AccountPeriodRepaymentDetailsViewModel :
    BaseViewModel<AccountPeriodRepaymentDetailsRepository>(AccountPeriodRepaymentDetailsRepository()) {
    /**
     * The id is captured at call time, so a different id needs a new call and a new observer.
     */
    fun loadRepaymentDetails(id: Int): LiveData<Response<Result<AccountPeriodBill?>>> {
        return Transformations.switchMap(counter) {
            repository.fetchRepaymentDetails(id)
        }
    }
}
