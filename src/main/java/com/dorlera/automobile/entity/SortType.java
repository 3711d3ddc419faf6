/*
 * Five sort orders map to codes 0 to 4, read through getValue; e.g. PriceDesc gives 4.
 */
package com.dorlera.automobile.entity;

// 商品列表排序方式，value 为接口的 sort 参数
public enum SortType {
    Default(0), SaleAsc(1), SaleDesc(2), PriceAsc(3), PriceDesc(4);

    private final int value;

    SortType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
