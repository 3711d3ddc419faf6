/*
 * Address record parsed from JSON, with the address name and detail text, phone and contact, ids
 * and names for province, city, district and street, coordinates kept as strings, and the flags
 * canEdit and isSelect.
 */
package com.dorlera.automobile.entity;

import com.google.gson.annotations.SerializedName;

// 地址
public class Address extends BaseBean {

    public String addressName; /* 地址名称 */
    public String address; /* 详细地址 */
    public String mobile;

    /**
     * Gson reads the JSON key contacts into this field.
     */
    @SerializedName("contacts")
    public String name;

    public int addressId;
    public String contactsName;

    public int provinceId;
    public int cityId;
    public int districtId;
    public int streetId;
    public String provinceName;
    public String cityName;
    public String districtName;
    public String streetName;
    public String latitude;
    public String longitude;
    /** 1 默认地址 */
    public int isDefault;
    public boolean canEdit;
    /** 列表中是否选中，不来自接口 */
    public boolean isSelect;
}
