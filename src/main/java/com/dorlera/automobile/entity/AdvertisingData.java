package com.dorlera.automobile.entity;

// 广告：name 为广告位（1 启动页，2 首页弹窗），type 为资源类型（1 图片，2 网页，3 视频）
public class AdvertisingData extends BaseBean {

    private static final long serialVersionUID = 1L;

    public int id;
    public int name;
    public int type;
    /** 剩余展示次数 */
    public int showTime;
    /** 展示秒数 */
    public double showDuration;
    /** 展示起止时间（秒），0 为不限 */
    public long startTime;
    public long endTime;
    public String clickUrl;
    public String resourceUrl;
    public String mediaUrl;
}
