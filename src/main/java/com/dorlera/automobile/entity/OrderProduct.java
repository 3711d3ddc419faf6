/*
 * One line of an order: product id, name, image, OE number, brand, quality, bought count, price
 * string and unit; isOnSale is an int, not a boolean.
 */
package com.dorlera.automobile.entity;

// 订单中的商品
public class OrderProduct extends BaseBean {

    private static final long serialVersionUID = 1L;

    public int productId;
    public String orderProductName;
    public String productImg;
    public String oeNum;
    public String brandName;
    public String goodsQualityName;
    public int buyCount;
    public String soldPrice;
    public String measureUnit;
    /** 1 在售 */
    public int isOnSale;
}
