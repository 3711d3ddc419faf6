/*
 * One picked address with name, text and coordinates as strings, four region ids and names, a
 * distance string and a selection flag.
 */
package com.dorlera.automobile.entity;

// 地图选点或关键字搜索得到的地址
public class SelectAddress extends BaseBean {

    private static final long serialVersionUID = 1L;

    public String addressName;
    public String address;
    public String latitude;
    public String longitude;
    /** 所在地区（省、市、区、街道），选中后随地址带回 */
    public int provinceId, cityId, districtId, streetId;
    public String provinceName, cityName, districtName, streetName;
    /** 距当前位置的距离，由客户端计算 */
    public String distance;
    public boolean isSelect;
}
