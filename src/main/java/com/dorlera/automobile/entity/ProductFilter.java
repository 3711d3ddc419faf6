/*
 * Tree of product filter options parsed from JSON. Each node's list key fills childFilterList, and
 * childSelectedName holds the name picked among its children.
 */
package com.dorlera.automobile.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ProductFilter extends BaseBean {
    private static final long serialVersionUID = 1L;

    public String id;
    public String type;
    public String img;
    public String name; // 名称
    public String childSelectedName; // 子级选中的名称

    @SerializedName("list")
    public List<ProductFilter> childFilterList = new ArrayList<>();

    public static List<ProductFilter> constructProductFilterList(String json) {
        return fromJsonToBeanList(json, ProductFilter.class);
    }
}
