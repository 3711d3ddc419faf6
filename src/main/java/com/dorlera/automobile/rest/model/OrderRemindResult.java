/*
 * Carries only a message string parsed from a server response.
 */
package com.dorlera.automobile.rest.model;

public class OrderRemindResult {

    public String message;
}
