/*
 * Describes one cart row that groups Cart items; besides selection and seller fields it carries
 * the quantity rules (current, initial, minimum, optional maximum, step, stock), the flags for
 * availability and editing, price strings and activity data.
 */
package com.dorlera.automobile.entity;

import java.util.List;

// 购物车中的一行：同一活动或同一商品的一组 Cart
public class OnlineCart extends BaseBean {

    private static final long serialVersionUID = 1L;

    public boolean isChecked;
    public boolean isHead;
    public String sellerId;
    public String sellerNick;
    public List<Cart> goodsList;

    /** 当前数量 */
    public int unitNumber;
    public int stock;
    public int minNum;
    /** 限购数量，为空时不限 */
    public Integer maxNum;
    /**
     * stepSize and initialNumber have namesakes in Product.
     */
    public int stepSize;
    public int initialNumber;
    public boolean available;
    public boolean outStock;
    public String numberLimitDesc;
    public boolean numberEditable;
    public boolean editable;
    public String taltelioPrice;
    public String saveAmountByRedPack;
    /** 是否参加活动 */
    public boolean act;
    public String activityName;
}
