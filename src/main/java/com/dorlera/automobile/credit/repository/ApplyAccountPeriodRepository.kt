/*
 * Serves the application screens: fetchAuditInfo reads the audit state of the latest application,
 * and fetchApplyResult posts the filled-in application. Both create the service from RestClient
 * and return LiveData through toLiveData.
 */
package com.dorlera.automobile.credit.repository

import android.arch.lifecycle.LiveData

import com.dorlera.automobile.common.base.BaseRepository
import com.dorlera.automobile.commonbusiness.extensions.toLiveData
import com.dorlera.automobile.commonbusiness.http.entity.Response
import com.dorlera.automobile.commonbusiness.http.entity.Result
import com.dorlera.automobile.commonbusiness.http.util.RestClient
import com.dorlera.automobile.credit.http.AccountPeriodService
import com.dorlera.automobile.credit.entity.AccountPeriodApplyListInfo
import com.dorlera.automobile.credit.entity.AccountPeriodAuditInfo

class ApplyAccountPeriodRepository : BaseRepository() {

    fun fetchAuditInfo(): LiveData<Response<Result<AccountPeriodAuditInfo?>>> {
        return RestClient.getInstance().createService(AccountPeriodService::class.java)
                .auditInfo()
                .toLiveData(AccountPeriodAuditInfo::class.java)
    }

    /**
     * info may be null and is sent as the request body as it is; the reply carries a nullable
     * String.
     */
    fun fetchApplyResult(info: AccountPeriodApplyListInfo?): LiveData<Response<Result<String?>>> {
        return RestClient.getInstance().createService(AccountPeriodService::class.java)
                .apply(info)
                .toLiveData(String::class.java)
    }
}
