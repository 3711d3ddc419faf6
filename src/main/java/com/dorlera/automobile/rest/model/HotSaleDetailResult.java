/*
 * Response model with banners, categories, a description and a pagingGoods object whose list key
 * holds the products. The lists and the nested object start empty, so a reply missing one of those
 * keys still leaves it non-null, and products are read through pagingGoods.productList.
 */
package com.dorlera.automobile.rest.model;

import com.google.gson.annotations.SerializedName;
import com.dorlera.automobile.entity.Banner;
import com.dorlera.automobile.entity.Category;
import com.dorlera.automobile.entity.Product;

import java.util.ArrayList;
import java.util.List;

public class HotSaleDetailResult {

    @SerializedName("banners")
    public List<Banner> bannerList = new ArrayList<>();

    @SerializedName("categories")
    public List<Category> categoryList = new ArrayList<>();

    public String description;

    public PagingGoods pagingGoods = new PagingGoods();

    public class PagingGoods {

        @SerializedName("list")
        public List<Product> productList = new ArrayList<>();
    }
}
