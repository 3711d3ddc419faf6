/*
 * The two outcomes a Response can carry; ERROR comes with an ErrorType.
 */
package com.dorlera.automobile.commonbusiness.http.entity

enum class Status {
    SUCCESS,
    ERROR
}
