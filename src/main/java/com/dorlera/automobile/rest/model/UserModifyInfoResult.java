/*
 * Serializable result with three int fields: user id, user type and address id.
 */
package com.dorlera.automobile.rest.model;

import java.io.Serializable;

public class UserModifyInfoResult implements Serializable {

    public int userId;
    public int userType;
    public int addressId;
}
