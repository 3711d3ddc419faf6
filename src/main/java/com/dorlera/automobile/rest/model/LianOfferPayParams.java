/*
 * Offer payment request with two forms. One pays with a bound card's agreement number. The other
 * takes raw card number, account name and ID number and encrypts each with RSA under the public
 * key from SOConstants before storing it. Each form leaves the other form's fields null, and
 * userId goes out under the JSON key uid.
 */
package com.dorlera.automobile.rest.model;

import com.google.gson.annotations.SerializedName;

import com.dorlera.automobile.common.util.RSA;
import com.dorlera.automobile.commonbusiness.SOConstants;

public class LianOfferPayParams extends PostParams {

    @SerializedName("uid")
    public int userId;

    public int offerListId;
    public String noAgree;
    public int cardType; //支付类型，储蓄卡或信用卡
    public String cardNo;
    public String acctName;
    public String idNo;

    public LianOfferPayParams(int userId,  int offerListId,String noAgree,
                              int cardType) {
        this.userId = userId;
        this.offerListId = offerListId;
        this.noAgree = noAgree;
        this.cardType = cardType;
    }

    public LianOfferPayParams(int userId, int offerListId, String cardNo, String acctName,  String idNo,
                              int cardType) {
        this.userId = userId;
        this.offerListId = offerListId;
        // Only the encrypted strings are kept in the fields, not the values passed in.
        this.cardNo = RSA.Companion.encrypt(SOConstants.getRSAPublicSecret(), cardNo);
        this.acctName = RSA.Companion.encrypt(SOConstants.getRSAPublicSecret(), acctName);
        this.idNo = RSA.Companion.encrypt(SOConstants.getRSAPublicSecret(), idNo);
        this.cardType = cardType;
    }
}
