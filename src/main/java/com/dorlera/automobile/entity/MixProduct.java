/*
 * Holds one combination deal parsed from JSON, with its member products read from the mixGoods
 * key; buyCount comes from ExtraBuyCount.
 */
package com.dorlera.automobile.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class MixProduct extends ExtraBuyCount {

    public int groupId, actId, mixSoldNum;
    public String mixName, mixActPrice;
    @SerializedName("mixGoods")
    public List<Product> mixProductList = new ArrayList<>();

    public static List<MixProduct> constructMixProductList(String json) {
        return fromJsonToBeanList(json, MixProduct.class);
    }
}
