/*
 * Builds the payload for submitting an order: the constructor copies the user's ids, address,
 * city, token, optional comment and the per-seller list, then trims each seller entry.
 */
package com.dorlera.automobile.entity;

import android.support.annotation.Nullable;

import java.util.ArrayList;

// 提交订单到服务器的参数
public class BrandOrderFeeParam extends BaseBean {
    public int uid;
    public int accountId;
    public int addressId;
    public String token;
    public int cityId;
    public String comment;
    public ArrayList<OrderSubmit.OrderSubmitBrand> sellerFormList;

    public BrandOrderFeeParam(User user, int cityId, int addressId, String token,
                              @Nullable String comment, ArrayList<OrderSubmit.OrderSubmitBrand> sellerFormList) {
        this.sellerFormList = sellerFormList;
        this.addressId = addressId;
        this.cityId = cityId;
        this.token = token;
        // user must not be null; only its userId and accountId are kept.
        this.uid = user.userId;
        this.accountId = user.accountId;
        this.comment = comment;

        //减少数据
        for (OrderSubmit.OrderSubmitBrand oo:
                this.sellerFormList) {
            oo.goodsList = null;
            oo.isExpanded = null;
        }
    }
}
