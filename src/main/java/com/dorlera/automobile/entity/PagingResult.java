/*
 * One page of purchase contracts with its page number, boxed so an absent value stays null.
 */
package com.dorlera.automobile.entity;

import java.io.Serializable;
import java.util.List;

// 分页返回结果 pageNum 当前页码 purchaseContractList 返回列表
public class PagingResult implements Serializable {
    public Integer pageNum;
    public List<PurchaseContract> purchaseContractList;
}
