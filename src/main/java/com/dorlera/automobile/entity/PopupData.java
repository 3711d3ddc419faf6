/*
 * Three public fields, on BaseBean, with no logic: an id and two address strings.
 */
package com.dorlera.automobile.entity;

// 首页弹窗
public class PopupData extends BaseBean {
    public long id;
    public String resourceUrl;
    public String clickUrl;
}
