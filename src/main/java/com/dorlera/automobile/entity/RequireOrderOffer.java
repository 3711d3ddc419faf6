/*
 * A seller's offer on a purchase request. The JSON key code fills paymentCode, and status and
 * appStatus stay as strings. It holds seller and requester contacts, and the per-goods quotes come
 * from offerListGoodsVOList. The car data comes from carInfoVO and reuses RequireOrder.UserCar.
 */
package com.dorlera.automobile.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RequireOrderOffer extends BaseBean {
    public int id;
    public String offerListSn;
    @SerializedName("code")
    public String paymentCode;
    public String payStatus;
    public int isModifiedVehicle;
    public String offerListMemo;
    public String offerAmount;
    public String payment;
    public String payingTime;
    public String companyName;
    public String telephone;
    public String sellerName;
    public String sellerTelephone;
    public String status;
    public String appStatus;
    public String companyTelephone;
    @SerializedName("offerListGoodsVOList")
    public List<RequireOrderOfferGoods> offerListGoodsList; // 商品报价
    public String vin;
    public String vehicle;
    public String wishListMaker;
    public String wishListMakerTelephone;
    public int wishListId;
    @SerializedName("carInfoVO")
    public RequireOrder.UserCar userCar;
    public String shippingAddress;
    public boolean showConfirmButton;
    /**
     * The JSON key refundType is read into this boolean flag, unlike appRefundType elsewhere,
     * which stays a string.
     */
    @SerializedName("refundType")
    public boolean hasRefundType;

}
