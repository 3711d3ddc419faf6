/*
 * Four filter kinds; SearchFilterVarType repeats them and adds FILTER.
 */
package com.dorlera.automobile.entity

/**
 * 筛选项类别
 */
enum class FilterType {
    BRAND, CATEGORY, ATTR, CAR
}
