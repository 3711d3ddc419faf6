/*
 * Response holding a list of products in the field goodsList, not productList as in
 * GoodsListResult.
 */
package com.dorlera.automobile.rest.model;

import com.dorlera.automobile.entity.Product;

import java.io.Serializable;
import java.util.List;

public class ProductListResult implements Serializable {

    public List<Product> goodsList;
}
