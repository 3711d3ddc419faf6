package com.dorlera.automobile.rest.model;

/**
 * Every field maps to a same-named key, and any of them may be absent.
 */
public class CartShareResult {
    public String warnMsg;//提示信息
    public String shareTitle;//分享标标题
    public String shareText;//分享内容
    public String shareLink;//分享跳转链接
    public String shareIcon;//分享icon
    public String emptyGoodsMsg;//购物车空数据 提示信息
}
