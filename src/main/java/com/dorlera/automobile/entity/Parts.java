/*
 * Accessory listing with product id, name, price text, image URL and shop name.
 */
package com.dorlera.automobile.entity;

import java.io.Serializable;

// 配件
public class Parts implements Serializable {
    public int productId;
    public String name;
    public String price;
    public String imgUrl;
    public String shopName;
}
