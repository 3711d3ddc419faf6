/*
 * Server response for the order confirmation step: the selected address, a goto status, the total
 * fee and one OrderSubmitBrand per seller. Each seller entry extends OrderFeeResult with its
 * goods, server-supplied submission ids, user-filled note and invoice fields, cart ids and an
 * expansion flag. isExpanded is a boxed Boolean, so BrandOrderFeeParam can null it together with
 * goodsList before reusing the entries as a request payload.
 */
package com.dorlera.automobile.entity;

import com.google.gson.annotations.SerializedName;
import com.dorlera.automobile.rest.model.OrderFeeResult;

import java.util.List;

public class OrderSubmit extends BaseBean {

    public Address userAddress;
    public int gotoStatus; // 服务器返回的跳转状态
    public String totalFee;
    public List<OrderSubmitBrand> orderFeeSellerList;

    // 品牌解析体
    public static class OrderSubmitBrand extends OrderFeeResult {
        // 商品列表
        public List<Product> goodsList;

        // 提交订单的参数(服务器获取的参数)
        public int shippingId;
        public int paymentId;
        public String addressId;
        public String sellerId;
        public String sellerNick;
        public String chosenDiscount; // 优惠券code

        // 需要用户自己填写或选择的字段
        @SerializedName("postScript")
        public String note; // 特殊需求留言信息
        public int invoiceType; // 发票类型
        public String invoiceTitle; // 发票抬头
        /**
         * The JSON key taxNumber fills invoiceCode, and postScript above fills note.
         */
        @SerializedName("taxNumber")
        public String invoiceCode; // 纳税人识别号
        /**
         * Two Invoice objects are kept apart: taxInfo fills ordinaryInvoice and valueAddedTaxInfo
         * fills specialInvoice.
         */
        @SerializedName("taxInfo")
        public Invoice ordinaryInvoice; // 普通发票的信息
        @SerializedName("valueAddedTaxInfo")
        public Invoice specialInvoice; // 增值票信息
        public String invoicePhone;
        public List<Integer> cartIds; // 购物车id集合

        // 可点击展开所用的布尔变量
        public Boolean isExpanded = false;
    }
}
