/*
 * Card-bin lookup request whose single field holds the card number encrypted with RSA under the
 * public key from SOConstants.
 */
package com.dorlera.automobile.rest.model;

import com.dorlera.automobile.common.util.RSA;
import com.dorlera.automobile.commonbusiness.SOConstants;

public class LianPayCardBinParams {

    public LianPayCardBinParams(String cardNo) {
        this.cardNo = RSA.Companion.encrypt(SOConstants.getRSAPublicSecret(), cardNo);
    }

    public String cardNo;
}
