/*
 * Holds a supplier's home page data: name, address, phone, region, business, distance, score and
 * comment count, follow state, rating tags, photos, share data, and an activity image with its
 * link.
 */
package com.dorlera.automobile.entity;

import java.util.List;

// 汽配商主页
public class SupplierDetailsDTO extends BaseBean {

    private static final long serialVersionUID = 1L;

    public String supplierName;
    public String supplierAddress;
    public String telephone;
    public String provinceName;
    public String cityName;
    public String mainBusiness;
    public String distance;
    public float score;
    public int commentCount;
    /** 1 已关注 */
    public int myFollow;
    public List<RatingConfigBO> tagsList;
    public List<SellerPhotoDTO> supplierPhotos;
    public ShareInfo supplierShareInfo;
    public String activityImageUrl;
    public String activityTargetUrl;

    // 分享信息
    public static class ShareInfo extends BaseBean {
        public String shareDescription;
        public String shareImageUrl;
        public String shareWebUrl;
    }
}
