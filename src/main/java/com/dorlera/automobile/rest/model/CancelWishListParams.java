/*
 * Post parameters for cancelling a wish list, sent under the JSON keys id, offerId and reason
 * alongside the PostParams fields.
 */
package com.dorlera.automobile.rest.model;

import com.google.gson.annotations.SerializedName;

public class CancelWishListParams extends PostParams {

    @SerializedName("id")
    public int wishListId;//    心愿单ID

    @SerializedName("offerId")
    public int offerListId;//报价单ID，订单ID

    @SerializedName("reason")
    public String cancelReason;//取消原因
}
