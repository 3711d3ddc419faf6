/*
 * Minimal vehicle model entry pairing an id with a display name.
 */
package com.dorlera.automobile.entity;

// 车型相关信息
public class CarInfo extends BaseBean {
    public int id;
    public String name;
}
