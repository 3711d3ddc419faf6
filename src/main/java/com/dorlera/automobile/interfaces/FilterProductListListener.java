/*
 * Callback that passes the chosen filter category as an int.
 */
package com.dorlera.automobile.interfaces;

/**
 * 传递选中的筛选分类ID
 */
public interface FilterProductListListener {
    void setChoosedCategoryId(int level);
}
