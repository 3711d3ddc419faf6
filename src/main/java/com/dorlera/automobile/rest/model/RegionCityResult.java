package com.dorlera.automobile.rest.model;

import com.dorlera.automobile.entity.Region;

import java.io.Serializable;
import java.util.List;

/**
 * Cities to switch to: all, the hot ones, and the current one.
 */
public class RegionCityResult implements Serializable {

    public Region region;
    public List<Region> regionList;
    public List<Region> hotRegionList;
}
