/*
 * Extends FilterType's four kinds with a fifth constant, FILTER.
 */
package com.dorlera.automobile.entity

/**
 * 商品列表中最近改变的筛选项
 */
enum class SearchFilterVarType {
    FILTER, BRAND, CATEGORY, ATTR, CAR
}
