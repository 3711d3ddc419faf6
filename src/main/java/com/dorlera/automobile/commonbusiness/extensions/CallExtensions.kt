/*
 * Turns a Retrofit call of the encrypted API into LiveData that receives one Response. The call is
 * enqueued at once, whether or not anything observes. Network failures, non-2xx replies,
 * server-side failures and payloads that fail to decode each become ERROR with a different
 * ErrorType; only a decoded reply gives SUCCESS. Retrofit runs the callbacks on the Android main
 * thread, where setting value directly is allowed.
 */
package com.dorlera.automobile.commonbusiness.extensions

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import com.dorlera.automobile.commonbusiness.http.entity.ErrorType
import com.dorlera.automobile.commonbusiness.http.entity.Response
import com.dorlera.automobile.commonbusiness.http.entity.Result
import com.dorlera.automobile.commonbusiness.http.entity.Status
import com.dorlera.automobile.commonbusiness.http.util.RestClient
import retrofit2.Call
import retrofit2.Callback

/**
 * Sends the request and delivers one Response: SUCCESS with realData decoded (a list of [clazz]
 * when [isList]), or ERROR with the server's code and message, or a network ErrorType.
 */
fun <T> Call<Result<T>>.toLiveData(clazz: Class<*>, isList: Boolean = false): LiveData<Response<Result<T>>> {
    val liveData = MutableLiveData<Response<Result<T>>>()
    enqueue(object : Callback<Result<T>> {
        override fun onResponse(call: Call<Result<T>>, response: retrofit2.Response<Result<T>>) {
            val body = response.body()
            // A status outside 2xx or a missing body gives NETWORK_REQUEST_ERROR with no reply
            // attached.
            if (!response.isSuccessful || body == null) {
                liveData.value = Response(Status.ERROR, null, ErrorType.getErrorType(ErrorType.NETWORK_REQUEST_ERROR))
                return
            }
            // With success = false the reply is kept and the server's own code and message are
            // passed on.
            if (!body.success) {
                liveData.value = Response(Status.ERROR, body, ErrorType(body.code, body.message))
                return
            }
            try {
                // decode fills body.realData in place; a decrypt or JSON failure is reported as
                // NETWORK_ERROR, not as a server error.
                RestClient.decode(body, clazz, isList)
                liveData.value = Response(Status.SUCCESS, body, null)
            } catch (e: Exception) {
                liveData.value = Response(Status.ERROR, body, ErrorType.getErrorType(ErrorType.NETWORK_ERROR))
            }
        }

        override fun onFailure(call: Call<Result<T>>, t: Throwable) {
            liveData.value = Response(Status.ERROR, null, ErrorType.getErrorType(ErrorType.NETWORK_ERROR))
        }
    })
    return liveData
}

/**
 * Always decodes a single object, never a list.
 */
fun <T> Call<Result<T>>.observeResult(clazz: Class<*>): LiveData<Response<Result<T>>> = toLiveData(clazz, false)
