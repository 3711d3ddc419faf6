/*
 * Contract detail parsed from JSON. It holds ids, the order status from the status key, and
 * shipping and consignee data, with the shop name read from shopName. It also carries a BigDecimal
 * total, notes, creation time, a chat user id and app key, and a RatingBO with description, time,
 * detail text, a float overall mark and per-item RatingConfigBO entries.
 */
package com.dorlera.automobile.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

// 合同详情
public class PurchaseContract implements Serializable {

    public int id; // 合同编号
    public int payId;
    public int sellerId;
    @SerializedName("status")
    public int orderStatus; // 订单状态
    public String shippingConsignee; // 收货人
    public String shippingName; // 物流名称
    public String shippingNo; // 物流单号
    public String shippingTime;
    public String consigneeName;
    public String consigneeMobile;
    public String consigneeAddress;
    public String salesMobile;
    public String orderSn;
    @SerializedName("shopName")
    public String consigneeShop;
    public BigDecimal orderAmount; // 合同总额
    public String contractContent; // 合同备注
    public String gmtCreate;
    public String imUserId;
    public String imAppKey;
    public RatingBO orderRating; // 评价

    /**
     * RatingBO is a non-static inner class, so each instance refers to its enclosing
     * PurchaseContract.
     */
    public class RatingBO implements Serializable {
        public String judgementDescription; // 评价描述
        public String gmtCreate; // 评论时间
        public String markDetail; // 评分明细
        public float overallMark;// 总分
        public List<RatingConfigBO> markDetailList;
    }
}
