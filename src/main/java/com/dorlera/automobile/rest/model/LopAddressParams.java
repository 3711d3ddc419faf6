/*
 * Post parameters that confirm the delivery address of an offer. The province, city, district and
 * street ids and the detailed address go out under short JSON keys, and the offer list id is sent
 * as id.
 */
package com.dorlera.automobile.rest.model;

import com.google.gson.annotations.SerializedName;

/**
 * 简介: 确认收货地址参数
 */

public class LopAddressParams extends PostParams {

    @SerializedName("province")
    public int provinceId;//省

    @SerializedName("city")
    public int cityId;//市

    @SerializedName("district")
    public int districtId;//区/县

    @SerializedName("street")
    public int streetId;//街道

    @SerializedName("address")
    public String detailAddress;//详情地址

    @SerializedName("id")
    public int offerListId;//报价单ID，订单ID

    public String consignee;//收货人

    public String telephone;//收货人电话

    public String companyName;//单位名称

    /**
     * The argument order differs from the field order: companyName comes before telephone, so a
     * caller passing the two strings in the wrong order swaps them with no error.
     */
    public LopAddressParams(int offerListId,int provinceId, int cityId, int districtId, int streetId, String detailAddress, String consignee,
                            String companyName,String telephone ) {
        this.offerListId = offerListId;
        this.provinceId = provinceId;
        this.cityId = cityId;
        this.districtId = districtId;
        this.streetId = streetId;
        this.detailAddress = detailAddress;
        this.consignee = consignee;
        this.companyName = companyName;
        this.telephone = telephone;
    }
}
