/*
 * Generic wrapper pairing a code, message and success flag with a payload of type D.
 */
package com.dorlera.automobile.entity;

public class Result<D> {
    public String code;
    public D data;
    public String message;
    public boolean success;
}
