/*
 * Pairs the category list with the popular brand list in one response object.
 */
package com.dorlera.automobile.entity;

import java.util.List;

// 分类页：一级分类和热门品牌
public class CategoriesAndPopularBrands extends BaseBean {
    public List<Category> categories;
    public List<PopularBrand> popularBrands;
}
