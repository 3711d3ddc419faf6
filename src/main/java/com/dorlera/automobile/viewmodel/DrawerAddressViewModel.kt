/*
 * Exposes the address list as LiveData: every change of the inherited counter reruns the
 * repository load through switchMap, so a reload means bumping that counter.
 */
package com.dorlera.automobile.viewmodel

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.Transformations
import com.dorlera.automobile.common.base.BaseViewModel
import com.dorlera.automobile.commonbusiness.http.entity.Response
import com.dorlera.automobile.commonbusiness.http.entity.Result
import com.dorlera.automobile.repository.DrawerAddressRepository
import com.dorlera.automobile.rest.model.AddressListResult

class DrawerAddressViewModel : BaseViewModel<DrawerAddressRepository>(DrawerAddressRepository()) {

    /**
     * Each call builds a new switchMap, so observe one returned instance.
     */
    fun getAddressList(): LiveData<Response<Result<AddressListResult>>> =
            Transformations.switchMap(counter) { repository.loadAddressLiveData() }
}
