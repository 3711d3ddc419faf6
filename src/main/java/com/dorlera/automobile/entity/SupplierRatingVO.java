/*
 * One supplier rating: shop name, overall mark, creation time, text, and per-tag marks reusing
 * RatingConfigBO.
 */
package com.dorlera.automobile.entity;

import java.util.List;

// 汽配商的一条评价
public class SupplierRatingVO extends BaseBean {

    private static final long serialVersionUID = 1L;

    public String shopName;
    public float overallMark;
    public String gmtCreate;
    public String judgementDescription;
    public List<RatingConfigBO> markDetailList;
}
