/*
 * Callback reporting a payment outcome as an int code with a message.
 */
package com.dorlera.automobile.libraries.tqpay.llpay;

public interface LianPayCallback {
    void onResponse(int code, String message);
}
