package com.dorlera.automobile.rest.model;

import com.dorlera.automobile.entity.BrandCart;

import java.io.Serializable;
import java.util.List;

/**
 * The cart grouped by seller. invalidNumber counts goods that can no longer be bought.
 */
public class CartListResult implements Serializable {

    public List<BrandCart> cartList;
    public int invalidNumber;
    public String totalAmount;
}
