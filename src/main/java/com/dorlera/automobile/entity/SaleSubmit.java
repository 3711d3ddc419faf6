/*
 * Request body for an after-sale application or a return shipment: bill, order and order line ids,
 * type, quantity, reason, comment and voucher images, creator, plus evidence receiver and shipping
 * fields.
 */
package com.dorlera.automobile.entity;

// 提交售后申请或寄回物流信息
public class SaleSubmit extends BaseBean {

    private static final long serialVersionUID = 1L;

    public int id;
    public int orderId;
    public int orderGoodsId;
    public String billNo;
    public String billType;
    public int returnNum;
    public String returnReason;
    public String returnComment;
    public String cardUrl;
    public int creator;
    public String evidenceReceiver;
    public String evidenceReceiverPhone;
    public String evidenceReceiverAddress;
    public String shippingCompany;
    public String shippingCode;
}
