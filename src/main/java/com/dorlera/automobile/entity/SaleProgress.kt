package com.dorlera.automobile.entity

import java.io.Serializable

/**
 * Sale progress info.
 *
 * @param gmtCreateName 记录时间
 * @param operatorName 操作人
 * @param statusName 状态
 * @param isDone 是否为完成状态
 * @param isTerminal 是否为终止状态
 * @param isAvailable 是否可用
 */
data class SaleProgress(
        var gmtCreateName: String,
        val operatorName: String,
        val statusName: String,
        val isDone: Boolean,
        val isTerminal: Boolean,
        val isAvailable: Boolean
) : Serializable
