package com.dorlera.automobile.commonbusiness.http.entity

/**
 * A failed request: the server's error code and message, or one of the two local codes below.
 */
class ErrorType(val errorCode: Int?, val errorBody: String?) {

    companion object {
        /** No answer: the connection failed or the reply could not be read. */
        val NETWORK_ERROR = -1

        /** An HTTP status outside 2xx. */
        val NETWORK_REQUEST_ERROR = -2

        fun getErrorType(code: Int): ErrorType = when (code) {
            NETWORK_ERROR -> ErrorType(code, "网络连接失败，请检查网络")
            NETWORK_REQUEST_ERROR -> ErrorType(code, "网络请求失败，请稍后重试")
            else -> ErrorType(code, "未知错误")
        }
    }
}
