/*
 * Names where a product filter came from, each with a fixed int code 0 to 4.
 */
package com.dorlera.automobile.entity;

// 过滤条件来自哪里
public enum FilterComeFrom {
    Category(0), Brand(1), CarType(2), Vin(3), Search(4);

    public int value;

    FilterComeFrom(int value) {
        this.value = value;
    }
}
