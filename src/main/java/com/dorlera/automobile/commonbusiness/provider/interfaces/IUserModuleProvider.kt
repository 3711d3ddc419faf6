/*
 * Contract that an ARouter provider implements so other modules can read the signed-in user's
 * identity, profile, account, address, tax and login state without depending on the user module.
 * Every member is a plain getter with no arguments, and each returns a primitive or a String.
 */
package com.dorlera.automobile.commonbusiness.provider.interfaces

import com.alibaba.android.arouter.facade.template.IProvider

/**
 * What the user module tells other modules about the signed-in user (read through
 * UserModuleFacade).
 */
interface IUserModuleProvider : IProvider {
    fun getUserId(): Int
    fun getRoleType(): Int
    fun getUserStatus(): Int
    fun getAvatarUrl(): String
    fun getPhone(): String
    fun getRealName(): String
    fun getEmail(): String
    fun getAddress(): String
    fun isVip(): Boolean
    fun isLogin(): Boolean
    fun isVerified(): Boolean
    fun getScore(): Int
    fun getNickname(): String
    fun isGuest(): Boolean
    fun getCity(): String
    fun getGender(): Int
    fun getAge(): Int
    fun getPoints(): Int
    fun getAccountId(): Int
    fun getAccountName(): String
    fun getAddressId(): Int
    fun getSelectedAddress(): String
    fun getTaxType(): Int
    fun isMergedPhone(): Boolean
    fun getMainPhone(): String
    fun getServiceHotline(): String
    fun isCity(): Boolean
}
