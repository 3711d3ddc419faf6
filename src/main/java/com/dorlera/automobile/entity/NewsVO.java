/*
 * Wraps a list of news items; each item holds one row's data: id, detail address, title, read
 * flag, tag images, source, publish time, display style and thumbnail list.
 */
package com.dorlera.automobile.entity;

import java.util.List;

// 资讯列表
public class NewsVO extends BaseBean {

    private static final long serialVersionUID = 1L;

    public List<NewsItem> newsList;

    // 一条资讯
    public static class NewsItem extends BaseBean {
        public int newsId;
        /** 详情页地址 */
        public String newsUrl;
        public String newsTitle;
        public boolean hasRead;
        /**
         * Tag images as address strings; Gson leaves the list null when the key is missing.
         */
        public List<String> appNewsTagUrlList;
        public String newsSource;
        public String publishedTime;
        /** 1 显示缩略图 */
        public int showStyle;
        public List<String> imgThumbUrlList;
    }
}
