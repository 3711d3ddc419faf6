package com.dorlera.automobile.uc.util

import android.text.TextUtils
import com.dorlera.automobile.commonbusiness.SOConstants
import com.dorlera.automobile.commonbusiness.http.util.SpUtil
import com.dorlera.automobile.commonbusiness.provider.facade.UserModuleFacade
import com.dorlera.automobile.commonbusiness.provider.interfaces.IUserModuleProvider
import com.dorlera.automobile.entity.Address
import com.dorlera.automobile.entity.User
import com.dorlera.automobile.entity.VerifyStatus

/**
 * The signed-in user and the chosen delivery address, kept in preferences. It is what tells the
 * other modules about the user (IUserModuleProvider, read through UserModuleFacade).
 */
object UserDataStorage : IUserModuleProvider {

    private const val KEY_USER = "uc_user"
    private const val KEY_ADDRESS = "uc_selected_address"

    val instance get() = this

    @JvmStatic
    fun getUser(): User? = try {
        SpUtil.getObject<User>(KEY_USER)
    } catch (e: Exception) {
        null
    }

    @JvmStatic
    fun saveUser(user: User) = SpUtil.putObject(KEY_USER, user)

    @JvmStatic
    fun save(user: User) = saveUser(user)

    /** Logging out: the user, the chosen address and the token go. */
    @JvmStatic
    fun clear() {
        SpUtil.remove2(KEY_USER)
        SpUtil.remove2(KEY_ADDRESS)
        UserModuleFacade.clearToken()
    }

    @JvmStatic
    fun saveAddress(address: Address) = SpUtil.putObject(KEY_ADDRESS, address)

    private fun selected(): Address? = try {
        SpUtil.getObject<Address>(KEY_ADDRESS)
    } catch (e: Exception) {
        null
    }

    override fun getUserId() = getUser()?.userId ?: 0
    override fun getRoleType() = getUser()?.userType ?: 0
    override fun getUserStatus() = getUser()?.verifyStatus ?: 0
    override fun getAvatarUrl() = ""
    override fun getPhone() = getUser()?.mobilePhone ?: ""
    override fun getRealName() = getUser()?.contact ?: ""
    override fun getEmail() = ""
    override fun getAddress(): String {
        val user = getUser() ?: return ""
        return listOf(user.provinceName, user.cityName, user.districtName, user.streetName, user.detailAddress)
                .filter { !TextUtils.isEmpty(it) }.joinToString("")
    }
    override fun isVip() = isVerified()
    override fun isLogin() = getUser() != null && UserModuleFacade.token != SOConstants.getDefaultToken()
    override fun isVerified() = isLogin() && getUser()?.verifyStatus == VerifyStatus.SUCCESS.verifyStatus
    override fun getScore() = getAddressId()
    override fun getNickname() = getUser()?.userTitle ?: ""
    override fun isGuest() = !isLogin()
    override fun getCity() = getUser()?.cityName ?: ""
    override fun getGender() = 0
    override fun getAge() = 0
    override fun getPoints() = 0
    override fun getAccountId() = getUser()?.accountId ?: 0
    override fun getAccountName() = getUser()?.userTitle ?: ""
    override fun getAddressId() = selected()?.addressId ?: getUser()?.addressId ?: 0
    override fun getSelectedAddress() = selected()?.address ?: ""
    // The user record carries no tax type or phone-merge data: 0 (none), and true for the phone,
    // which the account-period callers read as a phone that may go on (false shows the merge notice).
    override fun getTaxType() = 0
    override fun isMergedPhone() = true
    override fun getMainPhone() = getUser()?.mobilePhone ?: ""
    override fun getServiceHotline() = getUser()?.serviceTel ?: ""
    override fun isCity() = (getUser()?.cityId ?: 0) != 0
    override fun init(context: android.content.Context?) {}
}
