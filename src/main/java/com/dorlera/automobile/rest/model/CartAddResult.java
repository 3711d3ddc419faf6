package com.dorlera.automobile.rest.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * cartNumber is the count of cart rows after the add; recIds are the cart ids of the added goods.
 */
public class CartAddResult implements Serializable {

    public int cartNumber;
    public ArrayList<Integer> recIds;
}
