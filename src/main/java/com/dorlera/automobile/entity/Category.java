/*
 * Holds one category's id, name and two image addresses; the same class also carries a channel
 * entry's name, keyword and link, plus a local selection flag.
 */
package com.dorlera.automobile.entity;

// 商品分类
public class Category extends BaseBean {

    private static final long serialVersionUID = 1L;

    public int cateId;
    public String cateName;
    public String categoryThumb;
    public String logoUrl;
    /** 列表中是否选中，不来自接口 */
    public boolean selected;

    /** 频道入口：名称、关键字和跳转链接 */
    public String modelName;
    public String keyName;
    public String jumpUrl;
}
