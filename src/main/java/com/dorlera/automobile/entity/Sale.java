/*
 * Holds one after-sale bill: bill and order ids, seller and customer, status, type and reason with
 * their option lists, return method and contact, refund amounts and bank card, evidence shipping
 * details, the goods concerned and the operator log.
 */
package com.dorlera.automobile.entity;

import java.util.List;

// 售后单
public class Sale extends BaseBean {

    private static final long serialVersionUID = 1L;

    public int id;
    public String billNo;
    public int orderId;
    public String orderSn;
    public int sellerId;
    public String sellerName;
    public String companyName;
    public String customerName;
    public String applyTime;

    /** 售后状态：0 已提交 */
    public int saleStatus;
    public String saleStatusInfo;
    public String billStatusName;
    public String saleType;
    public String saleReason;
    public String saleDesc;
    /**
     * These option lists sit beside the chosen type and reason values above.
     */
    public List<String> saleReasonList;
    public List<String> saleTypeList;
    public int maxReturnNum;
    public String cardUrl;
    /** 0 上门取件 */
    public int goodsReturnWay;
    public String recoverContact;
    public String recoverContactMobile;
    public boolean isShowShippingButton;

    /** 退款：0 退至银行卡，1 原支付方式返回 */
    public int refundType;
    public String returnAmount;
    public String totalAmount;
    public String shippingFee;
    public String refundCardNo;
    public String refundCardNumber;
    public String refundCardAccount;
    public String refundCardBankName;
    public List<String> invoiceSnList;

    /** 凭证寄送：applyEvidenceType 为 2 时寄送 */
    public int applyEvidenceType;
    public String evidenceReceiver;
    public String evidenceReceiverPhone;
    public String evidenceReceiverAddress;
    public String shippingCompany;
    public String shippingCode;

    public Product orderGoods;
    /**
     * Goods appear both as single objects and as lists, for the ordered goods and for the returned
     * goods alike.
     */
    public List<Product> orderGoodsList;
    public Product returnBillGoods;
    public List<Product> returnBillGoodsList;
    public List<SaleProgress> operatorLogList;
}
