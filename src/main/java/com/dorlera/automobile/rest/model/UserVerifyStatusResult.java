/*
 * Serializable result pairing a numeric verify status with description and notice text.
 */
package com.dorlera.automobile.rest.model;

import java.io.Serializable;

public class UserVerifyStatusResult implements Serializable {

    public int verifyStatus;
    public String description;
    public String notice;
}
