package com.dorlera.automobile.rest.model;

import java.io.Serializable;

/**
 * Damage found on a car photo: its degree and the position of the damaged side.
 */
public class DetectDamageResult implements Serializable {

    public int clsDegree;
    public String clsPosition;
}
