package com.dorlera.automobile.rest.model;

import com.dorlera.automobile.entity.User;

import java.io.Serializable;

/**
 * code 40103 asks for the merchant pictures next; message tells the user so.
 */
public class VerifyMerchantApplyResult implements Serializable {

    public User user;
    public int code;
    public String message;
}
