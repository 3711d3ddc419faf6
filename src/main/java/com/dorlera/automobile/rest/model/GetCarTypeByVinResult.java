/*
 * Response model that maps the JSON key cars to a list of CarType; it is null when the key is
 * absent.
 */
package com.dorlera.automobile.rest.model;

import com.google.gson.annotations.SerializedName;
import com.dorlera.automobile.entity.CarType;

import java.util.ArrayList;

public class GetCarTypeByVinResult {
    @SerializedName("cars")
    public ArrayList<CarType> carTypeList;

}
