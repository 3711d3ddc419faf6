/*
 * Fetches the user's address list as LiveData. It creates UserService through RestClient, calls
 * withCache(false) on it, and wraps the result with toLiveData, which parses the data as
 * AddressListResult.
 */
package com.dorlera.automobile.repository

import android.arch.lifecycle.LiveData
import com.dorlera.automobile.common.base.BaseRepository
import com.dorlera.automobile.commonbusiness.extensions.toLiveData
import com.dorlera.automobile.commonbusiness.http.entity.Response
import com.dorlera.automobile.commonbusiness.http.entity.Result
import com.dorlera.automobile.commonbusiness.http.util.RestClient
import com.dorlera.automobile.rest.model.AddressListResult
import com.dorlera.automobile.rest.service.UserService

/**
 * The user's delivery addresses for the address drawer, fresh from the server (no cache).
 */
class DrawerAddressRepository : BaseRepository() {

    fun loadAddressLiveData(): LiveData<Response<Result<AddressListResult>>> {
        // The service and request are built anew on every call, so each load is a separate request
        // and nothing is kept in the repository.
        return RestClient.getInstance().createService(UserService::class.java)
                .withCache(false)
                .toLiveData(AddressListResult::class.java)
    }
}
