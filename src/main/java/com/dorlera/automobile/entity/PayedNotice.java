/*
 * Holds payment-result details such as amounts, coupon figures and order number, parsed through
 * the inherited fromJsonToBean.
 */
package com.dorlera.automobile.entity;

public class PayedNotice extends BaseBean {

    public String couponUsed, couponBalance, payTime, paidAmount, linkName, linkUrl, orderAmount, orderSn, notice, tip;

    public String smztInfo;

    public static PayedNotice constructPayedNotice(String json) {
        return fromJsonToBean(json, PayedNotice.class);
    }
}
