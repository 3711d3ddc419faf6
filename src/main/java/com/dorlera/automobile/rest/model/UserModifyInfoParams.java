/*
 * Request body for changing shop details or saving an address, with public fields that callers
 * fill directly or through the long constructor; RegionService.saveOrModifyAddress posts it as its
 * body.
 */
package com.dorlera.automobile.rest.model;

/**
 * Body for changing the user's shop information or saving an address. defaultAddress is 1 for the
 * default address.
 */
public class UserModifyInfoParams extends PostParams {

    public String mobile;
    public String verifyCode;
    public String companyName;
    public int provinceId;
    public int cityId;
    public int districtId;
    public int streetId;
    public String companyAddress;
    public String contact;
    /**
     * Coordinates travel as strings and are passed along as given.
     */
    public String latitude;
    public String longitude;
    public int defaultAddress;
    /** The address saved over; 0 adds one. */
    public int addressId;

    /**
     * Leaves every field at its default: 0 for the ints and null for the strings.
     */
    public UserModifyInfoParams() {
    }

    /**
     * Sets every field except defaultAddress and addressId, so both stay 0: the body then adds a
     * new address that is not the default.
     */
    public UserModifyInfoParams(String mobile, String verifyCode, String companyName, int provinceId,
                                int cityId, int districtId, int streetId, String companyAddress,
                                String contact, String latitude, String longitude) {
        this.mobile = mobile;
        this.verifyCode = verifyCode;
        this.companyName = companyName;
        this.provinceId = provinceId;
        this.cityId = cityId;
        this.districtId = districtId;
        this.streetId = streetId;
        this.companyAddress = companyAddress;
        this.contact = contact;
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
