/*
 * One name and value pair; Product lists these as basic and extended attributes.
 */
package com.dorlera.automobile.entity;

// 商品属性
public class GoodsAttr extends BaseBean {
    public String attrName;
    public String attrValue;
}
