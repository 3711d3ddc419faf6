/*
 * Payment request for a card without an agreement number. The constructor RSA-encrypts the card
 * number, account name and ID number under the public key from SOConstants and stores only the
 * encrypted strings. payType stays 0 unless isSupplierOrder is true, which sets it to 4.
 */
package com.dorlera.automobile.rest.model;

import com.dorlera.automobile.common.util.RSA;
import com.dorlera.automobile.commonbusiness.SOConstants;

public class LianUnBindCardPayParams {
    public int orderId;
    public String cardNo;
    public String acctName;
    public int cardType; //支付类型，储蓄卡或信用卡
    public String idNo;
    public int payType;

    private static final int SUPPLIER_ORDER_PAY_TYPE = 4; // 供应商订单

    public LianUnBindCardPayParams(int orderId, String cardNo, String acctName,  String idNo,
                                   int cardType, boolean isSupplierOrder) {
        this.orderId = orderId;
        this.cardNo = RSA.Companion.encrypt(SOConstants.getRSAPublicSecret(), cardNo);
        this.acctName = RSA.Companion.encrypt(SOConstants.getRSAPublicSecret(), acctName);
        this.idNo = RSA.Companion.encrypt(SOConstants.getRSAPublicSecret(), idNo);
        this.cardType = cardType;

        if (isSupplierOrder) {
            payType = SUPPLIER_ORDER_PAY_TYPE;
        }
    }
}
