/*
 * Shop filter choice, holding only its display name.
 */
package com.dorlera.automobile.entity;

import java.io.Serializable;

// 商店筛选内容
public class ShopScreen implements Serializable {
    public String name;
}
