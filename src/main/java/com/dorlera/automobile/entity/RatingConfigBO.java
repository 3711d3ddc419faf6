/*
 * A rating tag: an id, a name and the values it may take.
 */
package com.dorlera.automobile.entity;

import java.util.List;

// 评价标签：标签名与可选值
public class RatingConfigBO extends BaseBean {

    private static final long serialVersionUID = 1L;

    public int tagId;
    public String name;
    public List<String> valueList;
}
