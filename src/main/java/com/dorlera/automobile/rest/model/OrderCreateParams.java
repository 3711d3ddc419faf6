/*
 * Order-creation request built by two constructors for two forms. The first sets user and city ids
 * and the insurance flag. The second, for the payment screen, sets balance, the serialized cart
 * string and a pay type id. Both turn quickPay into 1 or 0 and set the address, postscript,
 * payment, shipping, comment and discount fields. Each leaves the other form's fields at their
 * Java defaults, null or 0.
 */
package com.dorlera.automobile.rest.model;

import android.os.Bundle;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderCreateParams {
    /**
     * Sent under the JSON key uid.
     */
    @SerializedName("uid")
    public int userId;
    public int cityId;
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

    public OrderCreateParams(int userId, int cityId, boolean quickPay, String token, Bundle goodSelected,
                             int addressId, String postScript, int payId, int exchangeId, String comment,
                             String chosenDiscount, int insurance) {
        this.userId = userId;
        this.cityId = cityId;
        // quickPay true gives 1 and false gives 0.
        this.quickPay = quickPay ? 1 : 0;
        this.token = token;

        this.addressId = addressId;
        this.postScript = postScript;
        this.paymentId = payId;
        // The exchangeId argument is stored as shippingId, and payId as paymentId.
        this.shippingId = exchangeId;
        this.comment = comment;
        this.chosenDiscount = chosenDiscount;

        this.useInsurance = insurance;
    }

    /**
     * The payment screen's form: balance is 1 when the balance is used, payTypeId the chosen pay
     * type beside the payment id, cartList the serialized cart rows.
     */
    public OrderCreateParams(int addressId, int balance, boolean quickPay, String token, String cartList,
                             int payTypeId, String postScript, int payId, int exchangeId, String comment,
                             String chosenDiscount) {
        this.addressId = addressId;
        this.balance = balance;
        this.quickPay = quickPay ? 1 : 0;
        this.token = token;
        this.cartList = cartList;
        this.payTypeId = payTypeId;
        this.postScript = postScript;
        this.paymentId = payId;
        this.shippingId = exchangeId;
        this.comment = comment;
        this.chosenDiscount = chosenDiscount;
    }

    public int balance;
    public String cartList;
    public int payTypeId;
}
