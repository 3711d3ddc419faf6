/*
 * Serves one bill list screen in two modes, history bills or repayment records, behind a single
 * LiveData. A prepare method picks the mode and the seller. loadBillList then calls increment(),
 * and switchMap runs the chosen fetch again for each value counter emits while the LiveData is
 * observed.
 */
package com.dorlera.automobile.credit.viewmodel

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.Transformations
import com.dorlera.automobile.common.base.BaseViewModel
import com.dorlera.automobile.commonbusiness.http.entity.Response
import com.dorlera.automobile.commonbusiness.http.entity.Result
import com.dorlera.automobile.credit.entity.AccountPeriodBill
import com.dorlera.automobile.credit.repository.AccountPeriodBillListRepository

class AccountPeriodBillListViewModel :
    BaseViewModel<AccountPeriodBillListRepository>(AccountPeriodBillListRepository()) {
    /**
     * Null until prepareHistoryBill or prepareRepaymentRecord has been called.
     */
    private var billListLiveData: LiveData<Response<Result<List<AccountPeriodBill?>?>>>? = null

    /**
     * Calling a prepare method again replaces the LiveData; observers of the earlier one are not
     * moved over.
     */
    fun prepareHistoryBill(sellerId: Int) {
        billListLiveData = Transformations.switchMap(counter) {
            repository.fetchHistoryBills(sellerId)
        }
    }

    fun prepareRepaymentRecord(sellerId: Int) {
        billListLiveData = Transformations.switchMap(counter) {
            repository.fetchRepaymentRecords(sellerId)
        }
    }

    fun getBillListLiveData() = billListLiveData

    fun loadBillList() {
        increment()
    }
}
