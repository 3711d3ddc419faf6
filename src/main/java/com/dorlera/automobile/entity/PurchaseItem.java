/*
 * Compact purchase list row that renames orderAmount, shippingConsignee, contractContent and
 * orderStatus to price, companyName, detailsStr and status.
 */
package com.dorlera.automobile.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PurchaseItem implements Serializable {
    public int id;
    @SerializedName("orderAmount")
    public String price;
    public String time;
    @SerializedName("shippingConsignee")
    public String companyName;
    @SerializedName("contractContent")
    public String detailsStr;
    @SerializedName("orderStatus")
    public int status;
}
