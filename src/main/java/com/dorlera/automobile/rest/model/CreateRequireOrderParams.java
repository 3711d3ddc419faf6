/*
 * Post parameters for creating a wish list: brand, series, model and year ids sent under short
 * JSON keys, contact and company details, a VIN, and the requested parts in goodsList.
 * isReceiptPrice starts at -1, which is neither of the 0 and 1 answers its comment lists.
 */
package com.dorlera.automobile.rest.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

//创建一个LOP心愿单

public class CreateRequireOrderParams extends PostParams {

    @SerializedName("brand")
    public int carBrandId;//品牌ID

    @SerializedName("series")
    public int carSeriesId;//车系ID

    @SerializedName("model")
    public int carModelId;//车型ID

    @SerializedName("year")
    public int carYearId;//年款ID

    public String token;

    public String wishListMaker;

    public String wishListMakerTel;

    public String wishListMemo;

    public String vin;//车架号

    /**
     * Marked transient, so serialization skips it; getIsModifiedVehicle turns it into 1 or 0 (true
     * gives 1) without writing the isModifiedVehicle field.
     */
    public transient boolean isModifiedCar;//是否改装

    public int isModifiedVehicle;//是否改装 0 默认未改装

    public int isReceiptPrice = -1; //三证齐全 (0 不全，1 全)

    @SerializedName("telephone")
    public String companyTelephone;//单位固定电话

    public String companyName;//单位名称

    public List<RequireOrderParts> goodsList = new ArrayList<>();

    public int getIsModifiedVehicle() {
        return isModifiedCar ? 1 : 0;
    }
}
