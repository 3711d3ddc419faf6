/*
 * Holds a list tab's numeric id and its type name.
 */
package com.dorlera.automobile.entity;

// 列表分类标签
public class NewTypeVO extends BaseBean {
    public int id;
    public String typeName;
}
