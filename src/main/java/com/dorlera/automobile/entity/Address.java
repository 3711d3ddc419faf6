package com.dorlera.automobile.entity;

import com.google.gson.annotations.SerializedName;

// 地址
public class Address extends BaseBean {

    public String addressName; /* 地址名称 */
    public String address; /* 详细地址 */
    public String mobile;

    /**
     * JSON key is contacts, not name; contactsName is a separate key.
     */
    @SerializedName("contacts")
    public String name;

    public int addressId;
    public String contactsName;
}
