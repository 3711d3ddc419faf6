package com.dorlera.automobile.rest.model;

import com.dorlera.automobile.entity.User;

import java.io.Serializable;

public class VerifyMerchantApplyResult implements Serializable {

    public User user;
}
