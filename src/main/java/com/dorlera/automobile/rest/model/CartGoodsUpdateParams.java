package com.dorlera.automobile.rest.model;

/**
 * Body for setting the number of one goods in the cart from a product list row.
 */
public class CartGoodsUpdateParams extends PostParams {

    public int goodsId;
    public int activityId;
    public int activityGroupId;
    public int goodsNumber;
}
