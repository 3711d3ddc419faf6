/*
 * Amount record with a timestamp and a type code. constructExtraMoneyList parses JSON and casts
 * the result to ArrayList.
 */
package com.dorlera.automobile.entity;

import java.util.ArrayList;

public class ExtraMoney extends BaseBean {
    public String amountMoney;
    public long instime;
    public int type;

    public static ArrayList<ExtraMoney> constructExtraMoneyList(String json) {
        return (ArrayList<ExtraMoney>) fromJsonToBeanList(json, ExtraMoney.class);
    }
}
