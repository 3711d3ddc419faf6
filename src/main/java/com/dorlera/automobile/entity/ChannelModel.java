/*
 * Holds a channel entry: image address, link and numeric id.
 */
package com.dorlera.automobile.entity;

// 频道入口
public class ChannelModel extends BaseBean {
    public String modelImg;
    public String jumpUrl;
    public int id;
}
