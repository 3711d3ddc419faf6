/*
 * Holds one carousel slide as two strings, an image address and a web address.
 */
package com.dorlera.automobile.entity;

// 轮播图
public class Banner extends BaseBean {
    public String imgUrl;
    public String webUrl;
}
