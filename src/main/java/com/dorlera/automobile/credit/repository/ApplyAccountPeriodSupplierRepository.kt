/*
 * Fetches the suppliers a user may apply to for an account period from the server and returns the
 * response as LiveData.
 */
package com.dorlera.automobile.credit.repository

import android.arch.lifecycle.LiveData

import com.dorlera.automobile.common.base.BaseRepository
import com.dorlera.automobile.commonbusiness.extensions.toLiveData
import com.dorlera.automobile.commonbusiness.http.entity.Response
import com.dorlera.automobile.commonbusiness.http.entity.Result
import com.dorlera.automobile.commonbusiness.http.util.RestClient
import com.dorlera.automobile.commonbusiness.provider.facade.UserModuleFacade
import com.dorlera.automobile.credit.entity.AccountPeriodSupplier
import com.dorlera.automobile.credit.http.AccountPeriodService

class ApplyAccountPeriodSupplierRepository : BaseRepository() {

    /**
     * Sends inputStr with the current user status from UserModuleFacade, then converts the call
     * with toLiveData, naming AccountPeriodSupplier as the element class.
     */
    fun fetchSuppliers(inputStr: String): LiveData<Response<Result<List<AccountPeriodSupplier>>>> {
        return RestClient.getInstance().createService(AccountPeriodService::class.java)
                .applyAccountPeriodSupplier(inputStr, UserModuleFacade.getUserStatus())
                .toLiveData(AccountPeriodSupplier::class.java, true)
    }
}
