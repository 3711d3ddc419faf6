/*
 * Quoted goods for one requested item, linked by offerListId and wishListId. It lists alternative
 * quotes, each with brand, quality, quantity, price text, unit, id and an isChecked selection
 * flag.
 */
package com.dorlera.automobile.entity;

import java.util.List;

public class RequireOrderOfferGoods extends BaseBean {
    public int id;
    public String goodsName;
    public String goodsOe;
    public int offerListId;
    public List<OfferGoodsInfo> goodsInfoList;
    public String appRefundType;
    public int wishListId;

    public class OfferGoodsInfo {
        public String goodsBrand;
        public String goodsQualityTypeName;
        public int goodsNumber;
        public String goodsPriceForApp;
        public String goodsMeasureUnit;
        public int id;
        public boolean isChecked;
    }
}
