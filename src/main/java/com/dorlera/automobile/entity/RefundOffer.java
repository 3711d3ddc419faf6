/*
 * Refund view of an offer: seller, car model, amount, serial and quantity, with goods details read
 * from the JSON key refundGoodsVOForApp.
 */
package com.dorlera.automobile.entity;

import com.google.gson.annotations.SerializedName;

public class RefundOffer {
    public String sellerName;
    public String carModelName;
    public String offerAmount;
    public String offerListSn;
    public int goodsNumber;
    @SerializedName("refundGoodsVOForApp")
    public RefundGoodsInfo refundGoodsInfo;

    public class RefundGoodsInfo {
        public String goodsPriceForApp;
        public String goodsPriceAmountForApp;
        public String goodsName;
        public String shippingImage;
        /**
         * This goodsNumber is a String, while the outer goodsNumber is an int.
         */
        public String goodsNumber;
        public String goodsQuality;
    }
}
