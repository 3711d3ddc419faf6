/*
 * Serializable data for a category screen: a list of Category entries plus a promotion block with
 * a title and promoted goods carrying id, name, image, price texts and seller.
 */
package com.dorlera.automobile.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CategoryData implements Serializable {

    public List<Category> categories;
    @SerializedName("promotionGoods")
    public PromotionGoods promotionGoods;

    /**
     * The nested classes are non-static, so each instance holds a reference to an enclosing
     * CategoryData.
     */
    public class PromotionGoods implements Serializable {
        public String title;
        public List<PromotionGoodsItem> promotionGoodsList;
    }

    public class PromotionGoodsItem implements Serializable {

        public int goodsId;
        public String goodsName;
        public String goodsImg;
        public String price;
        public String listPrice;
        public int sellerId;
        public String sellerName;
    }
}
