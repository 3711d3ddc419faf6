package com.dorlera.automobile.rest.model;

/**
 * Body for changing the number of cart rows; recIds is a comma-separated list of cart ids.
 */
public class CartUpdateParams extends PostParams {

    public String recIds;
    public int number;
}
