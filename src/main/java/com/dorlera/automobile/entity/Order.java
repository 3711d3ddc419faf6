/*
 * Holds one order: ids and status, car and VIN, seller, delivery address, payment and shipping
 * names, amount strings, a tracking overview, the products, and flags that decide which action
 * buttons appear.
 */
package com.dorlera.automobile.entity;

import java.util.List;

// 订单
public class Order extends BaseBean {

    private static final long serialVersionUID = 1L;

    public int orderId;
    public String orderSn;
    /**
     * orderStatus is the numeric code and orderStatusName its label; both come from the response.
     */
    public int orderStatus;
    public String orderStatusName;
    public String insTime;
    public String carName;
    public String vinCode;

    public int sellerId;
    public String sellerName;
    public String sellerNick;

    /** 收货信息 */
    public String consignee;
    public String mobile;
    public String provinceName;
    public String cityName;
    public String districtName;
    public String streetName;
    public String address;

    public String payName;
    public String shippingName;
    /** 是否预付 */
    public boolean isPrepay;

    /** 金额 */
    public String price;
    /**
     * Every amount here is kept as a string, not a number.
     */
    public String orderAmount;
    public String goodsAmount;
    public String discount;
    public String shippingFee;
    public String totalFeeDesc;
    public String postFeeTitle;
    public String postFeeTip;
    public String otherFeeDesc;

    /** 物流概况 */
    public OrderTrackOverall odtVO;
    public boolean showExpressInfo;
    public String expressInfoDesc;

    public List<OrderProduct> orderProductList;
    /**
     * Products appear both flat and grouped; each group nests its own OrderProduct list.
     */
    public List<OrderProductGroup> orderProductGroupList;

    /** 按钮 */
    public boolean isShowCancelButton;
    /**
     * isShowCancelButton and showCancelButton are separate JSON keys; Gson fills whichever the
     * response carries.
     */
    public boolean showCancelButton;
    public boolean isShowPayButton;
    public boolean showSignButton;
    public boolean showApplyServiceButton;
    public boolean showConfirmAccountButton;
    public boolean showRepayButton;
}
