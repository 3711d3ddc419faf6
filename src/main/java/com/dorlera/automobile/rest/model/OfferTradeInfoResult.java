/*
 * Offer trade response with consignee, address and amount fields plus a list of online payments
 * read from the JSON key paymentVOList.
 */
package com.dorlera.automobile.rest.model;

import com.google.gson.annotations.SerializedName;
import com.dorlera.automobile.entity.OnlinePayment;

import java.util.List;

public class OfferTradeInfoResult {
    public String companyName;
    public String consignee;
    public String detailAddress;
    public String offerAmount;
    public int offerListId;
    public String telephone;
    public int wishListId;

    @SerializedName("paymentVOList")
    public List<OnlinePayment> paymentList;
}
