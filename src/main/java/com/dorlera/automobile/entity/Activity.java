/*
 * Product activity entry: BaseBean plus the activity's tag name.
 */
package com.dorlera.automobile.entity;

// 商品参加的活动
public class Activity extends BaseBean {
    public String tagsName;
}
