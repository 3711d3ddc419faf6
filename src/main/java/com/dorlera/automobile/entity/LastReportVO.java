/*
 * Summary of the latest report: record id, title, modification time as text, image URL and a rise
 * description.
 */
package com.dorlera.automobile.entity;

import java.io.Serializable;

// 最新报告信息实体
public class LastReportVO implements Serializable {
    public long recordId;
    public String reportTitle;
    public String gmtModifiedStr;
    public String imgUrl;
    public String businessAmountRiseDesc;
}
