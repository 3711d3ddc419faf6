/*
 * Offer payment response; info holds JSON text as a plain string, beside the amounts and serial
 * number.
 */
package com.dorlera.automobile.rest.model;

public class OfferPayResult {

    public String info; // JSON格式
    public String offerAmount;
    public String paidOfferAmount;
    public String offerListSn;
}
