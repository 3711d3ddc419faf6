/*
 * Holds the fee breakdown the server returns for an order: display amounts kept as strings, the
 * selected and selectable discounts, shipping and payment options, and a gotoStatus code that
 * decides whether the screen redirects. Gson fills the fields, and two of the list fields are read
 * from JSON keys with different names.
 */
package com.dorlera.automobile.rest.model;

import com.google.gson.annotations.SerializedName;
import com.dorlera.automobile.entity.Address;
import com.dorlera.automobile.entity.BaseBean;
import com.dorlera.automobile.entity.Discount;
import com.dorlera.automobile.entity.OnlinePayment;
import com.dorlera.automobile.entity.Shipping;

import java.util.List;

public class OrderFeeResult extends BaseBean {

    /**
     * Values compared against gotoStatus. That field is a boxed Integer with no initializer, so a
     * missing key leaves it null rather than NO_JUMP.
     */
    public static final int NO_JUMP = 0;
    public static final int JUMP_MODIFY = 1;
    public static final int JUMP_LIST = 2;

    //跳转类型 0不跳转，1跳转修改，2跳转列表
    public Integer gotoStatus;
    public Address userAddressVO;

    //展示字段
    public String postFee;
    public String insuranceAmount;

    //汇总
    public String discount;
    //已选中的优惠劵
    @SerializedName("discountList")
    public List<Discount> discountDetailInfo;
    @SerializedName("selectableDiscountList")
    public List<Discount> selectableDiscountDetailInfo;
    public String remainAmount;
    public String totalFee;
    public String payFee;
    public String goodsAmount;//商品总价
    public String prepayAmount;//订单预付款
    public Integer isPrepay;//是否需要支付预付款
    public List<Shipping> shippingList;//配送方式列表
    public List<OnlinePayment> paymentList;//支付方式列表
    public String tips;

}
