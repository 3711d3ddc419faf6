/*
 * Holds one product with fields for several uses: identity and images, price strings, after-sale
 * return fields, seller, warehouse and activity ids, stock and quantity fields, attributes,
 * service notes, sources, a return bill object and a cart update parameter object.
 */
package com.dorlera.automobile.entity;

import com.dorlera.automobile.rest.model.CartGoodsUpdateParams;

import java.util.List;

// 商品
public class Product extends BaseBean {

    private static final long serialVersionUID = 1L;

    public int productId;
    public String productName;
    public String productImg;
    /** 详情页轮播图 */
    public List<String> productImgs;
    public String productFormat;
    public String oeNum;
    public String brandName;
    public String goodsQualityName;
    public String goodsType;
    public String minMeasureUnit;
    public String unit;

    /** 商城价 */
    public String taltelioPrice;
    /** 价格名称，为空时不显示 */
    public String taltelioPriceName;
    /** 点击价格名称打开的链接 */
    public String priceNameTarget;
    public String marketPrice;
    /** 降价金额 */
    public String depreciatePrice;
    public String soldPrice;
    public String returnPrice;
    public int returnQty;
    /** 售后：类型、原因、说明、折价原因、折价金额和凭证图片（逗号分隔） */
    public String billType;
    public String returnReason;
    public String returnDesc;
    public String returnComment;
    /**
     * reduceAmount is the only money field typed as double; the other prices here are strings.
     */
    public double reduceAmount;
    public String cardUrl;

    public int sellerId;
    public String sellerName;
    public String sellerNick;
    public int warehouseId;
    public int activityId;
    public int activityGroupId;
    public List<Activity> activitys;
    public List<Promote> promoteList;

    /** 库存数量 */
    public int goodsNumber;
    public String virtualName;
    public int initialNumber;
    public int stepSize;
    /** 列表中选择的数量 */
    public int chosenNumber;
    /** 售后申请数量 */
    public int goodsCount;
    /** 售后商品数量 */
    public String productCount;
    /** 购物车记录 id */
    public int recId;

    public String agingMsg;
    public String hotCarTypes;
    public String tipsImg;
    public String badgeImgURL;
    /** 商家服务说明 */
    public List<String> refund;
    public List<GoodsAttr> basicAttrs;
    public List<GoodsAttr> extendAttrs;
    public List<FindSource> findSourceList;
    public ApplyReturnBillInfo applyReturnBillInfo;
    public CartGoodsUpdateParams cartGoodsUpdateParams;
    /** 列表按大图显示，不来自接口 */
    public transient boolean isPictureMode;

    // 货源：时效类型与可售库存
    public static class FindSource extends BaseBean {
        public String promiseType;
        public int saleableStockNum;
        /** 运费，0 免运费 */
        public double carriage;
    }
}
