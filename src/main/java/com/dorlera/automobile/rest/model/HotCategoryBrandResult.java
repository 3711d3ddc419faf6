/*
 * Response model that maps the JSON keys categories and brands to lists; neither list has an
 * initializer, so a missing key leaves it null.
 */
package com.dorlera.automobile.rest.model;

import com.google.gson.annotations.SerializedName;
import com.dorlera.automobile.entity.Brand;
import com.dorlera.automobile.entity.Category;

import java.util.List;

public class HotCategoryBrandResult {

    @SerializedName("categories")
    public List<Category> categoryList;

    @SerializedName("brands")
    public List<Brand> brandList;
}
