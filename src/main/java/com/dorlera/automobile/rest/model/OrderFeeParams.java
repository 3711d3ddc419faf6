/*
 * Fee-calculation request built by two constructors. The first sets user and city ids,
 * coordinates, address, shipping, discount and payment ids. The second, for the payment screen,
 * sets the token, the serialized cart string, the site id, address, city, shipping and discount.
 * Fields a constructor does not set keep their Java defaults, null or 0.
 */
package com.dorlera.automobile.rest.model;

import android.os.Bundle;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderFeeParams {

    /**
     * Sent under the JSON key uid.
     */
    @SerializedName("uid")
    public int userId;
    public int cityId;

    public int addressId;
    public int shippingId;
    public String chosenDiscount;
    public String latitude;
    public String longitude;
    public int paymentId;

    public List<String> cartIdList;
    public int useInsurance;

    /**
     * exchangeId is stored as shippingId and payId as paymentId; latitude and longitude are kept
     * as the strings passed in.
     */
    public OrderFeeParams(int userId, int cityId, Bundle goodSelected, int addressId, String latitude, String longitude, int exchangeId,
                          String chosenDiscount, int payId) {
        this.userId = userId;
        this.cityId = cityId;

        this.addressId = addressId;
        this.latitude = latitude;
        this.longitude = longitude;
        this.shippingId = exchangeId;
        this.chosenDiscount = chosenDiscount;
        this.paymentId = payId;
    }

    /**
     * The payment screen's form: the cart travels as cartList (the serialized cart rows) with the
     * user's token and site.
     */
    public OrderFeeParams(int userId, String token, String cartList, int addressId, int cityId,
                          int siteId, int shippingId, String chosenDiscount) {
        this.userId = userId;
        this.token = token;
        this.cartList = cartList;
        this.addressId = addressId;
        this.cityId = cityId;
        this.siteId = siteId;
        this.shippingId = shippingId;
        this.chosenDiscount = chosenDiscount;
    }

    public String token;
    public String cartList;
    public int siteId;
}
