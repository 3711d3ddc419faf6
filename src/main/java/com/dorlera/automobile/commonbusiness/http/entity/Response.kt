package com.dorlera.automobile.commonbusiness.http.entity

/**
 * What a LiveData request delivers: SUCCESS with the decoded reply, or ERROR with its ErrorType
 * (and the reply, when the server answered with success = false).
 */
class Response<T>(val status: Status, val data: T?, val errorType: ErrorType?)
