package com.dorlera.automobile.rest.model;

import android.os.Bundle;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderCreateParams {
    @SerializedName("uid")
    public int userId;
    public int cityId;
    /**
     * Stored as an int: the boolean argument becomes 1 or 0.
     */
    public int quickPay;
    public String token;

    public int addressId;
    public String postScript;
    public int paymentId;
    public int shippingId;
    public String comment;
    public String chosenDiscount;

    public List<String> cartIdList;
    public int useInsurance;

    /**
     * Argument names differ from the fields: payId fills paymentId, exchangeId fills shippingId
     * and insurance fills useInsurance.
     */
    public OrderCreateParams(int userId, int cityId, boolean quickPay, String token, Bundle goodSelected,
                             int addressId, String postScript, int payId, int exchangeId, String comment,
                             String chosenDiscount, int insurance) {
        this.userId = userId;
        this.cityId = cityId;
        this.quickPay = quickPay ? 1 : 0;
        this.token = token;

        this.addressId = addressId;
        this.postScript = postScript;
        this.paymentId = payId;
        this.shippingId = exchangeId;
        this.comment = comment;
        this.chosenDiscount = chosenDiscount;

        this.useInsurance = insurance;
    }
}
