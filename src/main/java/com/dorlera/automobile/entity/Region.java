/*
 * One region entry with an id, a name and a private index letter whose getter never returns an
 * empty string.
 */
package com.dorlera.automobile.entity;

import android.text.TextUtils;

// 地区（省、市、区、街道）
public class Region extends BaseBean {

    private static final long serialVersionUID = 1L;

    public int regionId;
    public String regionName;

    private String firstLetter;

    // 为空时返回 #
    public String getFirstLetter() {
        return TextUtils.isEmpty(firstLetter) ? "#" : firstLetter;
    }
}
