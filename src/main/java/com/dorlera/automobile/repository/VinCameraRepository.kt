package com.dorlera.automobile.repository

import android.arch.lifecycle.LiveData
import com.dorlera.automobile.common.base.BaseRepository
import com.dorlera.automobile.commonbusiness.extensions.toLiveData
import com.dorlera.automobile.commonbusiness.http.api.VinKeyboardApi
import com.dorlera.automobile.commonbusiness.http.entity.Response
import com.dorlera.automobile.commonbusiness.http.entity.Result
import com.dorlera.automobile.commonbusiness.http.util.RestClient
import com.dorlera.automobile.entity.CarType

/**
 * The car type of a VIN read by the camera, from the same route the VIN keyboard uses.
 */
class VinCameraRepository : BaseRepository() {

    fun loadCarTypeByVin(vin: String?): LiveData<Response<Result<CarType>>> {
        return RestClient.getInstance().createService(VinKeyboardApi::class.java)
                .getCarType(vin ?: "")
                .toLiveData(CarType::class.java)
    }
}
