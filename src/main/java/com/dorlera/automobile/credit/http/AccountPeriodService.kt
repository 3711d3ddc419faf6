package com.dorlera.automobile.credit.http

import com.dorlera.automobile.commonbusiness.http.entity.Result
import com.dorlera.automobile.credit.entity.AccountPeriodApplyListInfo
import com.dorlera.automobile.credit.entity.AccountPeriodAuditInfo
import com.dorlera.automobile.credit.entity.AccountPeriodBill
import com.dorlera.automobile.credit.entity.AccountPeriodBillItem
import com.dorlera.automobile.credit.entity.AccountPeriodSupplier
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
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

    /** Whether the user has account periods in the given status (AccountPeriodStatus). */
    @GET("/accountPeriod/status")
    fun accountPeriodStatus(@Query("status") status: Int): Call<Result<Boolean?>>

    /** Suppliers that gave the user an account period. */
    @GET("/accountPeriod/mySupplier/list")
    fun myAccountPeriodSuppliers(): Call<Result<List<AccountPeriodSupplier?>?>>

    @GET("/accountPeriod/supplier/detail")
    fun supplierDetails(@Query("billId") billId: Int,
                        @Query("sellerId") sellerId: Int): Call<Result<AccountPeriodSupplier?>>

    @GET("/accountPeriod/bill/detail")
    fun billDetails(@Query("billId") billId: Int,
                    @Query("sellerId") sellerId: Int): Call<Result<AccountPeriodBill?>>

    @GET("/accountPeriod/bill/items")
    fun billItems(@Query("billId") billId: Int,
                  @Query("sellerId") sellerId: Int): Call<Result<List<AccountPeriodBillItem?>?>>

    @GET("/accountPeriod/bill/history")
    fun historyBills(@Query("sellerId") sellerId: Int): Call<Result<List<AccountPeriodBill?>?>>

    @GET("/accountPeriod/repayment/list")
    fun repaymentRecords(@Query("sellerId") sellerId: Int): Call<Result<List<AccountPeriodBill?>?>>

    @GET("/accountPeriod/repayment/detail")
    fun repaymentDetails(@Query("id") id: Int): Call<Result<AccountPeriodBill?>>

    /** Audit state of the user's latest application. */
    @GET("/accountPeriod/audit")
    fun auditInfo(): Call<Result<AccountPeriodAuditInfo?>>

    @POST("/accountPeriod/apply")
    fun apply(@Body info: AccountPeriodApplyListInfo?): Call<Result<String?>>

    /** Deletes a failed application (its accPeriodId); true when it is gone. */
    @POST("/accountPeriod/apply/delete")
    fun deleteApply(@Query("accPeriodId") accPeriodId: Int): Call<Result<Boolean?>>
}
