/*
 * Response holding a list of orders in the orderList field.
 */
package com.dorlera.automobile.rest.model;

import com.dorlera.automobile.entity.Order;

import java.io.Serializable;
import java.util.List;

public class OrderListResult implements Serializable {

    public List<Order> orderList;
}
