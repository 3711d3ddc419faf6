/*
 * Order-creation response carrying the new order id and an int needPay.
 */
package com.dorlera.automobile.rest.model;

public class OrderCreateResult {

    public int orderId;
    public int needPay;
}
