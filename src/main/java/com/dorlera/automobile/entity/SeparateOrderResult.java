/*
 * Wraps the list of orders that one submission was split into.
 */
package com.dorlera.automobile.entity;

import java.util.List;

// 提交订单的结果：按商家拆分后的订单
public class SeparateOrderResult extends BaseBean {

    private static final long serialVersionUID = 1L;

    public List<SeparateOrder> orderList;
}
