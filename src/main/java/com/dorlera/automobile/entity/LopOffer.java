/*
 * Offer push message parsed from JSON, with ids, offer serial, payment and app status codes, car
 * name and VIN. The JSON key code is read into paymentCode.
 */
package com.dorlera.automobile.entity;

import com.google.gson.annotations.SerializedName;

// 报价推送的json解析对象
public class LopOffer extends BaseBean {
    public int id;
    @SerializedName("code")
    public String paymentCode;
    public String time;
    public String offerListSn;
    public String status;
    public String payStatus;
    public int isModifiedVehicle;
    public int appStatus;
    public int wishListId;
    public String carName;
    public String vin;
    // 是否显示确认按钮
    public boolean showConfirmButton;
    public String appRefundType;
}
