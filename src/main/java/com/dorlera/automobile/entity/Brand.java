/*
 * Holds a brand's id, name and logo plus a private index letter, whose getter never returns an
 * empty string.
 */
package com.dorlera.automobile.entity;

import android.text.TextUtils;

// 品牌
public class Brand extends BaseBean {

    private static final long serialVersionUID = 1L;

    public int brandId;
    public String brandName;
    public String brandLogo;

    private String firstWord;

    // 为空时返回 #
    public String getFirstWord() {
        return TextUtils.isEmpty(firstWord) ? "#" : firstWord;
    }
}
