/*
 * Turns Retrofit results wrapped in UnEncryptResult into two abstract hooks. Transport failures,
 * non-2xx statuses and bodies with success false each show a toast and then call onError; only a
 * body with success true reaches onSuccess.
 */
package com.dorlera.automobile.rest.util

import com.dorlera.automobile.MyApplicationLike
import com.dorlera.automobile.common.util.CommonUtil
import com.dorlera.automobile.commonbusiness.http.entity.ErrorType
import com.dorlera.automobile.rest.model.UnEncryptResult
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

abstract class TQNetUnEncryptCallback<T> : Callback<UnEncryptResult<T>> {
    abstract fun onError(errorType: ErrorType)
    abstract fun onSuccess(unEncryptResult: UnEncryptResult<T>, data: T?)
    override fun onFailure(call: Call<UnEncryptResult<T>>?, throwable: Throwable?) {
        try {
            val errorType = ErrorType.getErrorType(ErrorType.NETWORK_ERROR)
            CommonUtil.showToast(MyApplicationLike.mContext, errorType.errorBody)
            onError(errorType)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onResponse(call: Call<UnEncryptResult<T>>?, response: Response<UnEncryptResult<T>>) {

        try {
            val errorType:ErrorType?
            if (response.isSuccessful) {
                // An empty body throws at the !! here, and the catch below only prints the trace,
                // so neither hook runs.
                if (response.body()!!.success) {
                    onSuccess(response.body()!!,response.body()!!.data)
                    // Returning skips the shared onError call below.
                    return
                } else {
                    CommonUtil.showToast(MyApplicationLike.mContext, response.body()!!.message)
                    // The server's own code and message become the ErrorType handed to onError.
                    errorType = ErrorType(response.body()!!.code, response.body()!!.message)
                }
            } else {
                errorType = ErrorType.getErrorType(ErrorType.NETWORK_REQUEST_ERROR)
                CommonUtil.showToast(MyApplicationLike.mContext, errorType.errorBody)
            }
            onError(errorType)
        }catch (e: Exception){
            // Exceptions thrown inside onSuccess or onError also end here.
            e.printStackTrace()
        }
    }
}
