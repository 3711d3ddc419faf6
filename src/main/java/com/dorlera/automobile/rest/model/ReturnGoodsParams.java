/*
 * Request body for returning one goods item of an offer list: both ids, proof image, reason text
 * and id, refund amount and status.
 */
package com.dorlera.automobile.rest.model;

public class ReturnGoodsParams extends PostParams {

    public int offerListId;
    public int offerListGoodsId;
    public String refundProofImage;
    public int refundReasonId;
    public String refundReason;
    public String goodsPriceAmountRefund;
    public String refundStatus;
}
