package com.dorlera.automobile.rest.model;

import java.io.Serializable;

/**
 * Response wrapper of the calls whose data travels in plain JSON, not encrypted.
 */
public class UnEncryptResult<D> implements Serializable {

    public int code;
    public D data;
    public String message;
    public boolean success;
}
