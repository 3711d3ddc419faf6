/*
 * Generic response envelope: status code, success flag, message and a single typed data payload.
 */
package com.dorlera.automobile.rest.model;

import java.io.Serializable;

public class Result<D> implements Serializable{

    public int code;
    public D data;
    public String message;
    public boolean success;
}
