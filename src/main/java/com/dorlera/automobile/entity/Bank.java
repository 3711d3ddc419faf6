/*
 * Bank card record with holder name, card number, ID number and quick-pay support, plus two static
 * factories that hand a JSON string to inherited BaseBean helpers.
 */
package com.dorlera.automobile.entity;

import java.util.List;

public class Bank extends BaseBean {
    private static final long serialVersionUID = 1L;
    public int bankCode;
    public int cardType;
    public String acctName; // 用户名
    public String bankLogo; // 银行logo
    public String bankName; // 银行名称
    public String cardNo; // 卡号
    public String idNo; // 身份证
    public String noAgree; // 第一次使用标识
    public boolean supported; // 是否支持快速支付

    // construct bank list
    public static List<Bank> constructBankList(String data) {
        // The class literal tells the helper which element type to build.
        return fromJsonToBeanList(data, Bank.class);
    }

    // construct bank
    public static Bank constructBank(String json) {
        return fromJsonToBean(json, Bank.class);
    }
}
