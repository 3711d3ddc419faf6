package com.dorlera.automobile.rest.model;

/**
 * Body for the merchant licence pictures: imgUrls is a comma-separated list of uploaded paths.
 */
public class UploadMerchantImgParams extends PostParams {

    public String mobile;
    public String imgUrls;

    public UploadMerchantImgParams(String mobile, String imgUrls) {
        this.mobile = mobile;
        this.imgUrls = imgUrls;
    }
}
