/*
 * Exposes a bill's summary and its line items for a billId and sellerId as LiveData from
 * AccountPeriodBillDetailsRepository. Both loaders switch on the base class's counter. Each
 * counter emission drops the previous repository LiveData and fetches again, using the ids that
 * were fixed when the loader was called.
 */
package com.dorlera.automobile.credit.viewmodel

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.Transformations
import com.dorlera.automobile.common.base.BaseViewModel
import com.dorlera.automobile.commonbusiness.http.entity.Response
import com.dorlera.automobile.commonbusiness.http.entity.Result
import com.dorlera.automobile.credit.entity.AccountPeriodBill
import com.dorlera.automobile.credit.entity.AccountPeriodBillItem
import com.dorlera.automobile.credit.repository.AccountPeriodBillDetailsRepository

class AccountPeriodBillDetailsViewModel : BaseViewModel<AccountPeriodBillDetailsRepository>(
    AccountPeriodBillDetailsRepository()
) {
    fun loadBillDetails(billId: Int, sellerId: Int): LiveData<Response<Result<AccountPeriodBill?>>> {
        return Transformations.switchMap(counter) {
            repository.fetchBillDetails(billId, sellerId)
        }
    }

    /**
     * The items come from a separate LiveData, so observing the summary does not fetch them.
     */
    fun loadBillItems(billId: Int, sellerId: Int): LiveData<Response<Result<List<AccountPeriodBillItem?>?>>> {
        return Transformations.switchMap(counter) {
            repository.fetchBillItems(billId, sellerId)
        }
    }
}
