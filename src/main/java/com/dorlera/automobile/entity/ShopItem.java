package com.dorlera.automobile.entity;

import java.io.Serializable;
import java.util.List;

// 一个商铺
public class ShopItem implements Serializable {
    // shop title
    public String companyName;
    // stars number
    public float starNumber;
    // lists of goods
    public List<GoodsItem> goodsList;
    public String evaluate; // 评论句
    public String introduction; // 简介
    public String address; // 地址
    public String distance; // 距离
    public boolean isShow = false;
}
