package com.dorlera.automobile.rest.model;

import com.dorlera.automobile.entity.Address;

import java.io.Serializable;
import java.util.List;

/**
 * The user's addresses and whether the role may add or change them.
 */
public class AddressListResult implements Serializable {

    public List<Address> addressList;
    public boolean canAdd;
    public boolean canEdit;
}
