/*
 * Search scopes with codes 0 to 2 and display labels.
 */
package com.dorlera.automobile.entity

/**
 * 搜索类型
 */
enum class SearchType(val searchTypeValue: Int, val searchTypeName: String) {
    ALL(0, "全部"),
    PARTS(1, "配件"),
    SUPPLIER(2, "供应商")
}
