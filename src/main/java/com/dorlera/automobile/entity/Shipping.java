/*
 * Adds no fields; it gives the shared order option fields a shipping type.
 */
package com.dorlera.automobile.entity;

// 配送方式
public class Shipping extends SubmitOrderItem {

    private static final long serialVersionUID = 1L;
}
