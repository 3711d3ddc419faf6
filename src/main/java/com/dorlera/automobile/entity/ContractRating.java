/*
 * Rating of a contract's order, with order and seller ids, a BigDecimal overall mark, detail text
 * and description.
 */
package com.dorlera.automobile.entity;

import java.io.Serializable;
import java.math.BigDecimal;

// 评价详情的rating对象
public class ContractRating implements Serializable {
    public int orderId;
    public int sellerId;
    public BigDecimal overallMark;
    public String markDetail;
    public String orderSn;
    public String judgementDescription;
}
