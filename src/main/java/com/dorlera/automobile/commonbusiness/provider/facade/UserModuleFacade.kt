/*
 * Gives callers static access to the current user's data. Each read looks up the
 * IUserModuleProvider through ARouter on every call, or UserDataStorage when none is registered,
 * and the ?: defaults of 0, "" or false stand in for a null answer. The token is kept apart from
 * the provider, in SpUtil under "jdToken", so SpUtil.init must run before any token call. Many
 * members are aliases that answer from isLogin, isVerified or getAddressId.
 */
package com.dorlera.automobile.commonbusiness.provider.facade

import android.text.TextUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.dorlera.automobile.commonbusiness.SOConstants
import com.dorlera.automobile.commonbusiness.http.util.SpUtil
import com.dorlera.automobile.commonbusiness.provider.interfaces.IUserModuleProvider
import com.dorlera.automobile.uc.util.UserDataStorage

class UserModuleFacade {
    companion object {
        /**
         * The provider is looked up on every call; when none is registered through ARouter,
         * UserDataStorage (the user module's own storage) answers.
         */
        private fun getProvider(): IUserModuleProvider? {
            // Without a registered provider, the user module's own storage answers.
            return ARouter.getInstance().navigation(IUserModuleProvider::class.java) ?: UserDataStorage
        }

        /**
         * The JvmName renames the Java getter to userIdValue so it doesn't clash with getUserId
         * below, which returns the same value.
         */
        @JvmStatic
        @get:JvmName("userIdValue")
        val userId get() = getProvider()?.getUserId() ?: 0

        @JvmStatic
        fun getUserId() = userId

        /**
         * 本地保存身份token。
         *
         * @param token 身份token。
         */
        fun setToken(token: String?) {
            // Null or empty tokens are ignored and leave any stored token in place; clearToken
            // removes it.
            if (!TextUtils.isEmpty(token)) {
                SpUtil.putString2("jdToken", token)
            }
        }

        /**
         * 获取本地保存的身份token。
         *
         * @return 返回身份token，未保存时返回默认token
         */
        @JvmStatic
        val token: String
            get() {
                // Before any token is saved, and again after clearToken, callers get this default.
                val defValue = SOConstants.getDefaultToken()
                return SpUtil.getString2("jdToken", defValue)
            }

        /**
         * 清除身份token。
         */
        @JvmStatic
        fun clearToken() {
            // Uses the same "jdToken" key as setToken and token; changing one means changing all
            // three.
            SpUtil.remove2("jdToken")
        }

        @JvmStatic
        val roleType
            get() = getProvider()?.getRoleType() ?: 0

        /**
         * Same JvmName pattern as userId, here for getUserStatus.
         */
        @JvmStatic
        @get:JvmName("userStatusValue")
        val userStatus
            get() = getProvider()?.getUserStatus() ?: 0

        @JvmStatic
        fun getUserStatus() = userStatus

        val avatarUrl
            get() = getProvider()?.getAvatarUrl() ?: ""

        val phone
            get() = getProvider()?.getPhone() ?: ""

        val realName
            get() = getProvider()?.getRealName() ?: ""

        val email
            get() = getProvider()?.getEmail() ?: ""

        @get:JvmName("addressValue")
        val address
            get() = getProvider()?.getAddress() ?: ""

        @JvmStatic
        fun getAddress() = address

        @JvmStatic
        fun isVip() = getProvider()?.isVip() ?: false

        @JvmStatic
        fun isLogin() = getProvider()?.isLogin() ?: false

        @JvmStatic
        fun isVerified() = getProvider()?.isVerified() ?: false

        @JvmStatic
        val score
            get() = getProvider()?.getScore() ?: 0

        @JvmStatic
        val nickname
            get() = getProvider()?.getNickname() ?: ""

        fun isGuest() = getProvider()?.isGuest() ?: false

        @JvmStatic
        val city
            get() = getProvider()?.getCity() ?: ""

        fun getGender() = getProvider()?.getGender() ?: 0

        fun getAge() = getProvider()?.getAge() ?: 0

        @JvmStatic
        val points
            get() = getProvider()?.getPoints() ?: 0

        /** A verified merchant: prices, contacts and merchant functions are open. */
        @JvmStatic
        val isAuthorized get() = isVerified()

        /**
         * Same value as isLogin(), under a property name.
         */
        @JvmStatic
        val isLoggedIn get() = isLogin()

        /** Logged in (but maybe not verified): offers read "认证即享优惠" rather than "登录即享优惠". */
        @JvmStatic
        val isPoints get() = isLogin()

        /**
         * Merchant status is read from verification alone.
         */
        @JvmStatic
        fun isMerchant() = isVerified()

        /**
         * Contact access also follows verification, so it always equals isMerchant().
         */
        @JvmStatic
        fun isContactAvailable() = isVerified()

        /** Goods are filtered by delivery address for a logged-in user. */
        @JvmStatic
        fun isAddressFilterEnabled() = isLogin()

        @JvmStatic
        fun getAccountId() = getProvider()?.getAccountId() ?: 0

        @JvmStatic
        fun getAccountName() = getProvider()?.getAccountName() ?: ""

        @JvmStatic
        fun getAddressId() = getProvider()?.getAddressId() ?: 0

        /**
         * Both this and getRequestCode return the address id; no separate value is kept.
         */
        @JvmStatic
        fun getDefaultAddress() = getAddressId()

        @JvmStatic
        fun getRequestCode() = getAddressId()

        @JvmStatic
        fun getSelectedAddress() = getProvider()?.getSelectedAddress() ?: ""

        @JvmStatic
        fun getTaxType() = getProvider()?.getTaxType() ?: 0

        @JvmStatic
        fun isMergedPhone() = getProvider()?.isMergedPhone() ?: false

        @JvmStatic
        fun getMainPhone() = getProvider()?.getMainPhone() ?: ""

        @JvmStatic
        fun getServiceHotline() = getProvider()?.getServiceHotline() ?: ""

        @JvmStatic
        fun isCity() = getProvider()?.isCity() ?: false

        /**
         * A fixed title that doesn't depend on the user.
         */
        @JvmStatic
        fun getCartTitle() = "采购清单"

    }
}
