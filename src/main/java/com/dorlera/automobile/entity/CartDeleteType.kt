/*
 * Has exactly two constants, so a when over it needs only two branches.
 */
package com.dorlera.automobile.entity

/**
 * 购物车删除方式：删除选中的商品或清空失效商品
 */
enum class CartDeleteType {
    SELECTED, INVALID
}
