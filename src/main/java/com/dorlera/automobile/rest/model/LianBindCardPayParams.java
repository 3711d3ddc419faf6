/*
 * Payment request for a card referenced by its agreement number. payType stays 0 for ordinary
 * orders and becomes 4 when isSupplierOrder is true. Unlike the unbound-card request, it encrypts
 * no field.
 */
package com.dorlera.automobile.rest.model;

public class LianBindCardPayParams {
    public int orderId;
    public String noAgree; // 协议号
    public int cardType; // 支付类型，储蓄卡或信用卡
    public int payType;

    private static final int SUPPLIER_ORDER_PAY_TYPE = 4; // 供应商订单

    public LianBindCardPayParams(int orderId, String noAgree, int cardType, boolean isSupplierOrder) {
        this.orderId = orderId;
        this.noAgree = noAgree;
        this.cardType = cardType;

        if (isSupplierOrder) {
            payType = SUPPLIER_ORDER_PAY_TYPE;
        }
    }
}
