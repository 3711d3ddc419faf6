/*
 * Adds a third, disabled state beside checked and unchecked.
 */
package com.dorlera.automobile.entity

/**
 * 勾选状态
 */
enum class CheckStatus {
    UNCHECKED, CHECKED, DISABLED
}
