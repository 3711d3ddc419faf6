/*
 * Looks up a car type from a VIN. setVin stores the code and bumps the inherited counter, which
 * makes getCarType's switchMap query the repository again.
 */
package com.dorlera.automobile.viewmodel

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.Transformations
import com.dorlera.automobile.common.base.BaseViewModel
import com.dorlera.automobile.entity.CarType
import com.dorlera.automobile.commonbusiness.http.entity.Response
import com.dorlera.automobile.commonbusiness.http.entity.Result
import com.dorlera.automobile.repository.VinCameraRepository

class VinCameraViewModel : BaseViewModel<VinCameraRepository>(VinCameraRepository()) {

    private var vin: String? = null

    fun setVin(vin: String) {
        // Stored before increment so that the lambda reads the new VIN.
        this.vin = vin
        super.increment()
    }

    fun getCarType(): LiveData<Response<Result<CarType>>> =
            Transformations.switchMap(counter) { repository.loadCarTypeByVin(vin) }
}
