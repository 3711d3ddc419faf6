package com.dorlera.automobile.credit.http

import com.dorlera.automobile.commonbusiness.http.entity.Result
import com.dorlera.automobile.credit.entity.AccountPeriodSupplier
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Account period (credit with suppliers).
 */
interface AccountPeriodService {

    /**
     * Suppliers the user can apply to, filtered by the typed name; userStatus tells buyer from
     * supplier.
     */
    @GET("/accountPeriod/supplier/list")
    fun applyAccountPeriodSupplier(@Query("keyword") keyword: String,
                                   @Query("userStatus") userStatus: Int): Call<Result<List<AccountPeriodSupplier>>>
}
