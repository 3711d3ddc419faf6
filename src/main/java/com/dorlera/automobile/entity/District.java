/*
 * Area entry with an id, a name and a number field. convertToDistrictList parses a JSON array into
 * districts.
 */
package com.dorlera.automobile.entity;

import java.util.List;

// 区域bean
public class District extends BaseBean {
    public int districtId;
    public String districtName;
    public int number;

    // convert json to district list
    public static List<District> convertToDistrictList(String json) {
        return fromJsonToBeanList(json, District.class);
    }
}
