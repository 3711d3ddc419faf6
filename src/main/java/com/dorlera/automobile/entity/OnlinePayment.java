/*
 * A payment option: the shared option fields plus a selectable flag and an amount string.
 */
package com.dorlera.automobile.entity;

// 支付方式
public class OnlinePayment extends SubmitOrderItem {

    private static final long serialVersionUID = 1L;

    public boolean selectable;
    /** 可用额度 */
    public String availableAmount;
}
