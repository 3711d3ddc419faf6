/*
 * Wraps the list of supplier ratings from one response.
 */
package com.dorlera.automobile.entity;

import java.util.List;

// 汽配商评价列表
public class RatingListBO extends BaseBean {
    public List<SupplierRatingVO> ratingList;
}
