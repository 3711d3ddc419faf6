package com.dorlera.automobile.rest.model;

import unnamed.CryptoUtils;

public class LianPayCardBinParams {

    /**
     * Only the encrypted card number is kept on the object.
     */
    public LianPayCardBinParams(String cardNo) {
        this.cardNo = CryptoUtils.encrypt(cardNo);
    }

    public String cardNo;
}
