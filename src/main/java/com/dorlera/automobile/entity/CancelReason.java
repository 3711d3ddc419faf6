/*
 * One selectable reason for cancelling a contract, as an id and text.
 */
package com.dorlera.automobile.entity;

// 取消合同原因的bean
public class CancelReason extends BaseBean {
    public int id;
    public String reason;
}
