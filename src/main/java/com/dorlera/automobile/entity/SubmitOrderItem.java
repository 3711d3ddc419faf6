/*
 * Common fields of the selectable order options that Discount, OnlinePayment and Shipping extend;
 * isDefault flags the default choice.
 */
package com.dorlera.automobile.entity;

// 提交订单时可选择的一项（支付方式、配送方式、优惠）
public class SubmitOrderItem extends BaseBean {

    private static final long serialVersionUID = 1L;

    public int id;
    public String code;
    public String title;
    public String description;
    public String url;
    /** 选择后提示的信息 */
    public String alertInfo;
    public boolean isDefault;
}
