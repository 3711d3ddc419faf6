/*
 * Serializable result of a cancel-contract request, carrying only an id.
 */
package com.dorlera.automobile.entity;

import java.io.Serializable;

// 取消合同请求之后返回的结果
public class CancelContractResult implements Serializable {
    public int id;
}
