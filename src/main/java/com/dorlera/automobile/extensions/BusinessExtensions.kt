package com.dorlera.automobile.extensions

import android.content.Context

import com.dorlera.automobile.MyApplicationLike
import com.dorlera.automobile.commonbusiness.provider.facade.UserModuleFacade
import com.dorlera.automobile.util.ActivityUtil

/**
 * Runs [action] if the user is authorized; otherwise opens merchant verification
 * or the login screen.
 */
fun Context.runIfLoggedIn(action: () -> Unit) {
    if (UserModuleFacade.isAuthorized) {
        action()
    } else if (UserModuleFacade.isLogin()) {
        MyApplicationLike.pushToMerchantVerify(MyApplicationLike.mContext)
    } else {
        ActivityUtil.startLoginWithCart(this, null, null)
    }
}
