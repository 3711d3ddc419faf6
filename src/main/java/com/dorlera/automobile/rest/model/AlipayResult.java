/*
 * Payment response carrying a single string field, param.
 */
package com.dorlera.automobile.rest.model;

public class AlipayResult {

    public String param;
}
