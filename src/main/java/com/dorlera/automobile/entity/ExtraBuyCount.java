/*
 * Adds a single integer buy count to the BaseBean fields.
 */
package com.dorlera.automobile.entity;

// 带购买数量的实体：数量由用户在列表中选择，不来自接口
public class ExtraBuyCount extends BaseBean {

    private static final long serialVersionUID = 1L;

    public int buyCount;
}
