/*
 * Titled group of string items with an icon. constructEntriesList builds a list of these groups
 * from a JSON array.
 */
package com.dorlera.automobile.entity;

import java.util.List;

// text 列表名称, icon 列表图标, items 列表内容
public class Entries extends BaseBean {
    private static final long serialVersionUID = 1L;
    public String text;
    public String icon;
    public String[] items;

    public static List<Entries> constructEntriesList(String json) {
        return fromJsonToBeanList(json, Entries.class);
    }
}
