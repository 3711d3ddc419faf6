/*
 * Response model holding banners, categories, a define block with a channel list and a name, and
 * an ads block with startup and main-popup entries. The two lists and both nested objects start as
 * empty values, and those stay in place when the JSON omits their keys.
 */
package com.dorlera.automobile.rest.model;

import com.google.gson.annotations.SerializedName;
import com.dorlera.automobile.entity.AdvertisingData;
import com.dorlera.automobile.entity.Banner;
import com.dorlera.automobile.entity.Category;
import com.dorlera.automobile.entity.ChannelModel;

import java.util.ArrayList;
import java.util.List;

public class BannerCategoryResult {

    @SerializedName("banners")
    public List<Banner> bannerList = new ArrayList<>();

    @SerializedName("categories")
    public List<Category> categoryList = new ArrayList<>();

    @SerializedName("define")
    public Define define = new Define();

    @SerializedName("ads")
    public Advertise advertise = new Advertise();

    /**
     * Has no SerializedName annotation, so the JSON key is the field name itself.
     */
    public String lopImageUrl;

    public class Advertise {

        @SerializedName("startup")
        public AdvertisingData startUpAd;

        @SerializedName("mainPopup")
        public AdvertisingData mainPopupAd;
    }

    public class Define {
        @SerializedName("defines")
        public List<ChannelModel> channelModelList;

        public String name;
    }
}
