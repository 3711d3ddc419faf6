/*
 * Result of confirming a contract: the contract id, seller, payment id, sales phone, and the
 * consignee's name, phone, address text and province, city, district and street ids.
 */
package com.dorlera.automobile.entity;

import java.io.Serializable;

// 合同确认接口返回结果
public class ContractConfirm implements Serializable {
    public int id; // 合同编号
    public int sellerId;
    public String consigneeName;
    public String consigneeMobile;
    public String consigneeAddress;
    public int consigneeProvince;
    public int consigneeCity;
    public int consigneeDistrict;
    public int consigneeStreet;
    public int payId;
    public String salesMobile;
}
