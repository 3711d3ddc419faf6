/*
 * Extends the shared order option fields with an item id and a discount title.
 */
package com.dorlera.automobile.entity;

// 优惠
public class Discount extends SubmitOrderItem {

    private static final long serialVersionUID = 1L;

    public String itemId;
    public String discountTitle;
}
