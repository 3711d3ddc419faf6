/*
 * Holds the text shown after payment: notice, tip, a link name and address, and the order, paid
 * and coupon amounts, all as strings.
 */
package com.dorlera.automobile.entity;

// 支付完成页的信息
public class PayedNoticeResult extends BaseBean {

    private static final long serialVersionUID = 1L;

    public String notice;
    public String tip;
    public String smztInfo;
    public String linkName;
    public String linkUrl;
    public String orderSn;
    public String orderAmount;
    public String payAmount;
    public String paidAmount;
    public String payTime;
    public String couponUsed;
    public String couponBalance;
}
