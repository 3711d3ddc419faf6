/*
 * One order produced by splitting: id, number, amount as a double, payment way, and pay button
 * flag with its reason text.
 */
package com.dorlera.automobile.entity;

// 拆分后的订单
public class SeparateOrder extends BaseBean {

    private static final long serialVersionUID = 1L;

    public int orderId;
    public String orderSn;
    public double orderAmount;
    public String payWay;
    public boolean isShowPayButton;
    public String cannotPayDesc;
}
