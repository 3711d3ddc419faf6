/*
 * Two constants; EditDemandFragment sends THUNDER as order type 2 and MANUAL as 1.
 */
package com.dorlera.automobile.entity

/**
 * 询价方式：手工填写或闪电询价
 */
enum class EditDemandType {
    MANUAL, THUNDER
}
