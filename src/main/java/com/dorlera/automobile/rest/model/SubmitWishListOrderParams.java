/*
 * Request body for submitting an order from an offer. The annotations map the Java names to the
 * JSON keys offerId and wishId.
 */
package com.dorlera.automobile.rest.model;

import com.google.gson.annotations.SerializedName;

public class SubmitWishListOrderParams extends PostParams {

    @SerializedName("offerId")
    public int offerListId;
    @SerializedName("wishId")
    public int wishListId;
    public int payId;
}
