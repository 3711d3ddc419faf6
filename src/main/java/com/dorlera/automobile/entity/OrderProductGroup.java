/*
 * Groups order products under one group number with a shared price string.
 */
package com.dorlera.automobile.entity;

import java.util.List;

// 订单中的一组商品（同一活动组）
public class OrderProductGroup extends BaseBean {

    private static final long serialVersionUID = 1L;

    public String price;
    public String groupNum;
    public List<OrderProduct> orderProductList;
}
