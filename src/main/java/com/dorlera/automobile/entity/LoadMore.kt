package com.dorlera.automobile.entity

/**
 * 加载更多实体类
 */
data class LoadMore(
    val tip: String = "正在加载更多"
)
