/*
 * Generic paged response envelope: status code, success flag, message, total count and one page of
 * items in list.
 */
package com.dorlera.automobile.rest.model;

import java.io.Serializable;
import java.util.List;

public class PageResult<D> implements Serializable{

    public int code;
    public int total;
    public String message;
    public List<D> list;
    public boolean success;
}
