package com.dorlera.automobile.entity;

import java.io.Serializable;

// 商店搜索筛选内容
public class ShopSearchScreen implements Serializable {
}
