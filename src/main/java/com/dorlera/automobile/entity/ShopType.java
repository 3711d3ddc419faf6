/*
 * Shop category with fixed codes All 0, Book 1 and Star 2, read through getValue.
 */
package com.dorlera.automobile.entity;

// 商店类型
public enum ShopType {

    All(0), Book(1), Star(2);

    private int value;

    ShopType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
