/*
 * Request body for a merchant application, built through one of two constructors. The shorter one
 * sets the shared fields, and the longer one chains to it and then adds the tax type and detail
 * address.
 */
package com.dorlera.automobile.rest.model;

/**
 * Body of a merchant application. taxType and detailAddress are sent only by the newer form.
 */
public class VerifyMerchantApplyParams extends PostParams {

    public String mobile;
    public String verifyCode;
    public int provinceId;
    public int cityId;
    public int districtId;
    public int streetId;
    public String companyAddress;
    public String companyName;
    public String certificateName;
    public String contact;
    public String latitude;
    public String longitude;
    public String remark;
    /**
     * taxType stays 0 and detailAddress null when the shorter constructor is used.
     */
    public int taxType;
    public String detailAddress;

    /**
     * Sets every field except taxType and detailAddress. There is no no-arg constructor, so a body
     * must be built through one of these two.
     */
    public VerifyMerchantApplyParams(String mobile, String verifyCode, int provinceId, int cityId,
                                     int districtId, int streetId, String companyAddress,
                                     String companyName, String certificateName, String contact,
                                     String latitude, String longitude, String remark) {
        this.mobile = mobile;
        this.verifyCode = verifyCode;
        this.provinceId = provinceId;
        this.cityId = cityId;
        this.districtId = districtId;
        this.streetId = streetId;
        this.companyAddress = companyAddress;
        this.companyName = companyName;
        this.certificateName = certificateName;
        this.contact = contact;
        this.latitude = latitude;
        this.longitude = longitude;
        this.remark = remark;
    }

    public VerifyMerchantApplyParams(String mobile, String verifyCode, int provinceId, int cityId,
                                     int districtId, int streetId, String companyAddress,
                                     String companyName, String certificateName, String contact,
                                     String latitude, String longitude, String remark, int taxType,
                                     String detailAddress) {
        // Delegating to the shorter constructor keeps the shared fields in one place; the two
        // extra fields are set only after it returns.
        this(mobile, verifyCode, provinceId, cityId, districtId, streetId, companyAddress,
                companyName, certificateName, contact, latitude, longitude, remark);
        this.taxType = taxType;
        this.detailAddress = detailAddress;
    }
}
