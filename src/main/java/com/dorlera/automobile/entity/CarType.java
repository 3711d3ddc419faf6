/*
 * Vehicle model record with brand, series, year and model ids and names, where the JSON keys logo,
 * id and firstWord are renamed. getFirstWord supplies a grouping initial, clone gives a shallow
 * copy and contructCarTypeList parses a JSON array.
 */
package com.dorlera.automobile.entity;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CarType extends BaseBean implements Cloneable {

    private static final long serialVersionUID = 1L;
    public String carName;

    @SerializedName("logo")
    public String carLogo;

    @SerializedName("id")
    public int carTypeId;

    @SerializedName("firstWord")
    private String firstWord;

    // 为空时返回 #
    public String getFirstWord() {
        // Example: a null or empty firstWord yields "#" and "B" stays "B", so the result is never
        // empty.
        return TextUtils.isEmpty(firstWord) ? "#" : firstWord;
    }

    public int brandId;
    public int seriesId;
    public int yearId;
    public int modelId;

    public int level;

    public String brandName;
    public String factoryName;
    public String seriesName;
    public String yearName;
    public String modelName;
    /** 销售名称 */
    public String marketName;
    /** 车型分组名 */
    public String carGroup;
    public String jdCarId;

    @Override
    public CarType clone() {
        try {
            // super.clone copies fields shallowly; because the class implements Cloneable the
            // catch should not run, so it rethrows as AssertionError.
            return (CarType) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    public static ArrayList<CarType> contructCarTypeList(String json) {
        // The cast works only when the inherited helper returns an ArrayList instance.
        return (ArrayList<CarType>) fromJsonToBeanList(json, CarType.class);
    }
}
