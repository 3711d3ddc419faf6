/*
 * Return details sent by the server: refund amount, status and reason, proof image, return
 * shipping data, tips and a service phone number.
 */
package com.dorlera.automobile.rest.model;

import com.google.gson.annotations.SerializedName;
import com.dorlera.automobile.entity.RefundOffer;

public class ReturnGoodsInfo {

    public String customerServiceTelephone;
    /**
     * Read from the offerListBO JSON key.
     */
    @SerializedName("offerListBO")
    public RefundOffer refundOffer;
    public String refundProofImage;
    public String goodsPriceAmountRefund;
    public String shippingCompany;
    public String shippingNo;
    public String shippingImage;
    public String tips;
    public String refundStatus;
    public String refundReason;
    public String tipsTitle;
}
