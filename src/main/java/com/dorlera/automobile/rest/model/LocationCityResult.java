package com.dorlera.automobile.rest.model;

import com.dorlera.automobile.entity.Region;

import java.io.Serializable;
import java.util.List;

/**
 * The city found for a location, and the cities that can be chosen.
 */
public class LocationCityResult implements Serializable {

    public Region region;
    public List<Region> regionList;
}
