/*
 * Response holding a list of suppliers together with the total count sent with it.
 */
package com.dorlera.automobile.rest.model;

import com.dorlera.automobile.entity.Supplier;

import java.io.Serializable;
import java.util.List;

public class SupplierListResult implements Serializable {

    public List<Supplier> supplierList;
    public int total;
}
