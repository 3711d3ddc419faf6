/*
 * Response model that maps the JSON key goods to a product list, which starts empty, plus an
 * activity name.
 */
package com.dorlera.automobile.rest.model;

import com.google.gson.annotations.SerializedName;
import com.dorlera.automobile.entity.Product;

import java.util.ArrayList;
import java.util.List;

public class HotSaleResult {

    @SerializedName("goods")
    public List<Product> productList = new ArrayList<>();
    public String activityName;
}
