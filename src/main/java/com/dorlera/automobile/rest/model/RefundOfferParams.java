/*
 * Request body for an offer list refund: reason text and id, status, refund amount as a string,
 * and the offer list id.
 */
package com.dorlera.automobile.rest.model;

public class RefundOfferParams extends PostParams {

    public String refundReason;
    public int refundReasonId;
    public String refundStatus;
    public String goodsPriceAmountRefund;
    public int offerListId;
}
