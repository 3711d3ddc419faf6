/*
 * Purchase request record with vehicle, VIN, status and requester contact, its requested goods,
 * and the seller offers read from offerListBOList. userCarInfoVO fills the nested UserCar type,
 * which RequireOrderOffer also reuses for its own car data.
 */
package com.dorlera.automobile.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RequireOrder extends BaseBean {
    public int id;
    public String wishListSn;
    public int isModifiedVehicle;
    public String vehicle;
    public String gmtCreate;
    public String status;
    public String time;
    public String vin;
    @SerializedName("userCarInfoVO")
    public UserCar userCar;
    public String carName;
    public List<RequireOrderGoods> goodsList;
    @SerializedName("offerListBOList")
    public List<RequireOrderOffer> offerList;
    public int offerListId;
    public String companyName;
    public String wishListMaker;
    public String telephone;
    public String wishListMakerTel;
    public String wishListMemo;
    public boolean isCancel;
    /**
     * The JSON key reason fills cancelReason.
     */
    @SerializedName("reason")
    public String cancelReason; // 取消原因

    public class UserCar {
        public String carName;
        public String firstLevelCarImage;
    }
}
