/*
 * Refund details response with tips, status, reason, service text, refund amount and a service
 * phone number, plus the refunded offer read from the JSON key offerListBO.
 */
package com.dorlera.automobile.rest.model;

import com.google.gson.annotations.SerializedName;
import com.dorlera.automobile.entity.RefundOffer;

public class OfferRefundInfo {

    public String tips;
    public int wishListId;
    public String tipsTitle;
    public String refundStatus;
    public String refundReason;
    public String serviceInfo;

    @SerializedName("offerListBO")
    public RefundOffer offerRefundGoods;
    public String goodsPriceAmountRefund;
    public String customerServiceTelephone;
}
