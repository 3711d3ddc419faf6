/*
 * One requested goods line: name, goodsOe, memo, quantity, image string, quality type and unit.
 */
package com.dorlera.automobile.entity;

// 求购的商品
public class RequireOrderGoods extends BaseBean {
    public int id;
    public String goodsName;
    public String goodsOe;
    public String goodsMemo;
    public int goodsNumber;
    public String goodsImages;
    public String qualityTypeStr;
    public String goodsMeasureUnit;
}
