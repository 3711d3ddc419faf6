/*
 * Post parameters for choosing goods in an offer; the chosen ids travel as one string, and the
 * constructor takes wishListId before offerListId.
 */
package com.dorlera.automobile.rest.model;

public class OfferGoodsChooseParam extends PostParams{

    public String offerListGoodsIds;
    public int offerListId;
    public int wishListId;

    public OfferGoodsChooseParam(int wishListId, int offerListId, String chooseIds) {
        this.offerListId = offerListId;
        this.wishListId = wishListId;
        this.offerListGoodsIds = chooseIds;
    }
}
