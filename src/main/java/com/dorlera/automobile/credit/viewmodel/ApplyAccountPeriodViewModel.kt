/*
 * Submits an account-period application and reads the audit info. The apply list is stored first,
 * and increment() then drives loadApplyResult through counter. loadAuditInfo bypasses counter and
 * returns the repository LiveData directly.
 */
package com.dorlera.automobile.credit.viewmodel

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.Transformations
import com.dorlera.automobile.common.base.BaseViewModel
import com.dorlera.automobile.commonbusiness.http.entity.Response
import com.dorlera.automobile.commonbusiness.http.entity.Result
import com.dorlera.automobile.credit.entity.AccountPeriodApplyListInfo
import com.dorlera.automobile.credit.entity.AccountPeriodAuditInfo
import com.dorlera.automobile.credit.repository.ApplyAccountPeriodRepository

class ApplyAccountPeriodViewModel :
    BaseViewModel<ApplyAccountPeriodRepository>(ApplyAccountPeriodRepository()) {
    /**
     * Stays null until setApplyListInfo runs, and a counter emission before then passes null to
     * fetchApplyResult.
     */
    private var applyListInfo: AccountPeriodApplyListInfo? = null

    fun setApplyListInfo(info: AccountPeriodApplyListInfo) {
        applyListInfo = info
        increment()
    }

    /**
     * Not tied to counter, so increment() does not fetch it again; call it again for fresh data.
     */
    fun loadAuditInfo(): LiveData<Response<Result<AccountPeriodAuditInfo?>>> {
        return repository.fetchAuditInfo()
    }

    fun loadApplyResult(): LiveData<Response<Result<String?>>> {
        return Transformations.switchMap(counter) {
            repository.fetchApplyResult(applyListInfo)
        }
    }
}
