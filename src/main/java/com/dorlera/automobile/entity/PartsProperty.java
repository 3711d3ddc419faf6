/*
 * A parts quality entry with an id, a full name and a short name.
 */
package com.dorlera.automobile.entity;

// 配件品质属性
public class PartsProperty extends BaseBean {

    private static final long serialVersionUID = 1L;

    public int id;
    public String fullName;
    public String shortName;
}
