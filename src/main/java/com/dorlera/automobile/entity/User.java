/*
 * Account record filled from JSON by Gson. Fields marked with @SerializedName read a JSON key that
 * differs from the field name, and the other fields read keys equal to their own names. So
 * renaming an annotated field is harmless, but changing its annotation value or renaming an
 * unannotated field breaks parsing. The record holds contact data, the reminder counters shown in
 * the UI, the current address as ids plus names, and the IM login values.
 */
package com.dorlera.automobile.entity;

import com.google.gson.annotations.SerializedName;

public class User extends BaseBean {

    private static final long serialVersionUID = 1L;

    /**
     * The JSON key "uid" fills userId.
     */
    @SerializedName("uid")
    public int userId;

    public String contact;

    public String mobilePhone;
    /** 客服电话 */
    @SerializedName("aftermarketTel")
    public String saleLinePhone;

    /** 竞价列表提醒数量 */
    public int offerListCount;

    /** 售后列表提醒数量 */
    @SerializedName("myAftermarketCount")
    public int saleListCount;

    /** 收藏列表提醒数量 */
    public int wishListCount;

    /** 收藏订单提醒数量 */
    public int wishOrderListCount;

    /** 优惠券提醒数量 */
    public int couponCount;
    /** 采购清单提醒数量 */
    @SerializedName("purchaseContractCount")
    public int purchaseCount;

    public int orderNum;

    /**
     * 用户身份
     */
    public int userType;

    /**
     * 角色是否可以添加地址
     */
    public boolean canAddAddress;

    /**
     * 角色是否可以修改地址 true--可修改 false--不能修改
     */
    public boolean canModifyAddress;

    /**
     * The province, city, district and street keys each arrive as a numeric id. The matching *Name
     * fields below carry the display text for the same levels.
     */
    @SerializedName("province")
    public int provinceId;

    @SerializedName("city")
    public int cityId;

    @SerializedName("district")
    public int districtId;

    @SerializedName("street")
    public int streetId;

    /**
     * The JSON key "address" fills detailAddress.
     */
    @SerializedName("address")
    public String detailAddress;

    public String cityName;

    public String provinceName;

    public String districtName;

    public String streetName;


    /** 当前地址id */
    public int addressId;

    public String userTitle;

    /** 是否是云修用户 */
    public boolean isYunXiuUser;

    /** 服务电话 */
    public String serviceTel;

    /** 采购明细的链接 */
    public String purchaseAmountUrl;
    public int verifyStatus;
    public String applyYunXiuPath;

    /**
     * The four im* keys fill the yw* fields. The first two are the service app key and the service
     * user id. The last two are this account's own IM user id and password.
     */
    @SerializedName("imTQCSAppkey")
    public String ywServiceAppkey;

    @SerializedName("imTQCSUserId")
    public String ywServiceUserId;

    @SerializedName("imUserId")
    public String ywUserId;

    @SerializedName("imPassword")
    public String ywUserPassword;

    public int accountId;

    /** 登录令牌 */
    public String jDYPToken;
}
