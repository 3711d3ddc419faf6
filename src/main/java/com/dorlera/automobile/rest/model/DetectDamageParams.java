/*
 * A request body carrying a car id, the photo URLs, the VIN and the car type id. The constructor
 * fills all four fields, which stay public and can still be changed afterwards.
 */
package com.dorlera.automobile.rest.model;

import java.util.List;

/**
 * Body for finding the damage on car photos.
 */
public class DetectDamageParams extends PostParams {

    public String jdCarId;
    public List<String> imageUrls;
    public String vin;
    public int carTypeId;

    public DetectDamageParams(String jdCarId, List<String> imageUrls, String vin, int carTypeId) {
        this.jdCarId = jdCarId;
        this.imageUrls = imageUrls;
        this.vin = vin;
        this.carTypeId = carTypeId;
    }
}
