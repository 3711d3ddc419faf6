package com.dorlera.automobile.rest.model;

import com.dorlera.automobile.entity.Region;
import com.dorlera.automobile.entity.User;

import java.io.Serializable;
import java.util.List;

/**
 * What the app loads at start: the user, the cart count, the city and whether suppliers are open
 * (isSupplierOpened is 1 when they are).
 */
public class PersonalStartResult implements Serializable {

    public User user;
    public int cartCount;
    public Region region;
    public List<Region> regionList;
    public int isSupplierOpened;
}
