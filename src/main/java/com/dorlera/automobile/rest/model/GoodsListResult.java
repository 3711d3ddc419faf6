/*
 * Response of a goods search. It holds the page of products with a total, and the supplier, brand,
 * category, attribute and other filter lists that go with that search.
 */
package com.dorlera.automobile.rest.model;

import com.dorlera.automobile.entity.AttrFilter;
import com.dorlera.automobile.entity.BrandFilter;
import com.dorlera.automobile.entity.CategoryFilter;
import com.dorlera.automobile.entity.Product;
import com.dorlera.automobile.entity.ProductFilter;
import com.dorlera.automobile.entity.Supplier;

import java.io.Serializable;
import java.util.List;

/**
 * A page of a goods search with the filters that apply to it.
 */
public class GoodsListResult implements Serializable {

    public List<Product> productList;
    public int total;
    public List<Supplier> supplierList;
    public List<ProductFilter> filterList;
    public boolean isCheckBox;
    public List<BrandFilter> brandList;
    public List<CategoryFilter> categoryList;
    public List<AttrFilter> attrList;
}
