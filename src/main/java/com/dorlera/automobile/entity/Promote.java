/*
 * One promotion: a tag name and a title string.
 */
package com.dorlera.automobile.entity;

// 商品促销信息
public class Promote extends BaseBean {
    public String tagName;
    public String title;
}
