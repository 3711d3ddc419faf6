/*
 * Request body with only the offer list serial number, which the constructor sets directly.
 */
package com.dorlera.automobile.rest.model;

public class ReceiveGoodsParams extends PostParams {

    public String offerListSn;

    public ReceiveGoodsParams(String offerListSn) {
        this.offerListSn = offerListSn;
    }
}
