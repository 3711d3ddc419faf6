/*
 * Three constants name the actions an address entry offers: set default, delete or edit.
 */
package com.dorlera.automobile.entity

/**
 * 地址列表上的操作
 */
enum class AddressActionType {
    SET_DEFAULT, DELETE, EDIT
}
