/*
 * Goods tile data for a shop: price text and image URL.
 */
package com.dorlera.automobile.entity;

import java.io.Serializable;

// 商品
public class GoodsItem implements Serializable {
    public String price;
    public String imgUrl;
}
