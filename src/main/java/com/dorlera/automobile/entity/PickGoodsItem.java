/*
 * A titled group of suggested search words; keywords is the part read from JSON.
 */
package com.dorlera.automobile.entity;

import java.util.List;

// 推荐搜索词分组
public class PickGoodsItem extends BaseBean {

    private static final long serialVersionUID = 1L;

    public String title;
    public List<PickGoodsItemKeyword> keywords;
    /** 由 keywords 得出的名称列表，不来自接口 */
    public transient List<String> keywordList;

    public static class PickGoodsItemKeyword extends BaseBean {
        public String name;
    }
}
