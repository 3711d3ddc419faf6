package com.dorlera.automobile.commonbusiness.http.api

import com.dorlera.automobile.commonbusiness.http.entity.Result
import com.dorlera.automobile.entity.CarType
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The car type of a typed VIN (17 characters) or of its first 7.
 */
interface VinKeyboardApi {

    @GET("/carType/vin")
    fun getCarType(@Query("vin") vin: String): Call<Result<CarType>>
}
