/*
 * Car type search response: a level number plus the car types read from the JSON key list.
 */
package com.dorlera.automobile.rest.model;

import com.google.gson.annotations.SerializedName;
import com.dorlera.automobile.entity.CarType;

import java.util.ArrayList;
import java.util.List;

public class SearchCarTypeResult {

    public int level;
    @SerializedName("list")
    public List<CarType> suggestedCarTypeList = new ArrayList<>();
}
