package com.dorlera.automobile.rest.model;

/**
 * Body for adding one goods to the cart. direct is 1 when the goods is added from a list row.
 */
public class CartAddParams extends PostParams {

    public int goodsId;
    public int activityId;
    public int activityGroupId;
    public int warehouseId;
    public int goodsNumber;
    public int direct;

    public CartAddParams(int goodsId, int activityId, int activityGroupId, int warehouseId,
                         int goodsNumber, int direct) {
        this.goodsId = goodsId;
        this.activityId = activityId;
        this.activityGroupId = activityGroupId;
        this.warehouseId = warehouseId;
        this.goodsNumber = goodsNumber;
        this.direct = direct;
    }
}
