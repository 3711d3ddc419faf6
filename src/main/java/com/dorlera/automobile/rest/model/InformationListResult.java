/*
 * Response model that maps the JSON key list to Information items; with no initializer, the list
 * is null when the key is absent.
 */
package com.dorlera.automobile.rest.model;

import com.google.gson.annotations.SerializedName;
import com.dorlera.automobile.entity.Information;

import java.util.List;

public class InformationListResult {
    @SerializedName("list")
    public List<Information> informationList;

}
