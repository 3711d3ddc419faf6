/*
 * Request body giving the return shipment of one goods item: its id, shipping company, shipping
 * number and image.
 */
package com.dorlera.automobile.rest.model;

public class ReturnGoodsDeliveryParams extends PostParams {

    public int offerListGoodsId;
    public String shippingCompany;
    public String shippingImage;
    public String shippingNo;
}
