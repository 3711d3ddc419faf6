/*
 * Exposes native functions to JavaScript under the module name "App". Getter methods answer
 * through a callback, and the launch methods open screens or URLs from whichever activity is in
 * front. saveShippingInfo shows a progress dialog and posts a SaleSubmit through SaleService. Both
 * outcomes dismiss the dialog, but only success shows a toast, sets RESULT_OK and finishes the
 * current activity.
 */
package com.dorlera.automobile.react

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.WritableNativeMap
import com.dorlera.automobile.activity.WebPageActivity
import com.dorlera.automobile.common.util.CommonUtil
import com.dorlera.automobile.commonbusiness.http.entity.ErrorType
import com.dorlera.automobile.commonbusiness.http.entity.Result
import com.dorlera.automobile.commonbusiness.http.util.RestClient
import com.dorlera.automobile.commonbusiness.provider.facade.UserModuleFacade
import com.dorlera.automobile.entity.Sale
import com.dorlera.automobile.entity.SaleSubmit
import com.dorlera.automobile.libraries.umeng.Umeng
import com.dorlera.automobile.rest.service.SaleService
import com.dorlera.automobile.rest.util.TQNetworkCallback
import com.dorlera.automobile.util.AppUtil

class AppModule(context: ReactApplicationContext) : ReactContextBaseJavaModule(context) {

    /**
     * Written by saveShippingInfo and read by the network callbacks through dismissProgress, so
     * the dialog outlives the method call.
     */
    private var progressDialog: ProgressDialog? = null

    /**
     * JavaScript reaches these methods through this name, as NativeModules.App.
     */
    override fun getName(): String {
        return "App"
    }

    @ReactMethod
    fun getBaseApiUrl(callback: Callback) {
        callback.invoke(RestClient.getBaseUrl())
    }

    @ReactMethod
    fun getVersion(callback: Callback) {
        callback.invoke("V7.0.1")
    }

    @ReactMethod
    fun saveShippingInfo(billNo: String, shippingCompany: String, shippingCode: String) {
        progressDialog = CommonUtil.showProgressDialog(reactApplicationContext.currentActivity)
        val service = RestClient.getInstance().create(SaleService::class.java)
        val saleSubmit = SaleSubmit()
        saleSubmit.billNo = billNo
        saleSubmit.shippingCompany = shippingCompany
        saleSubmit.shippingCode = shippingCode
        // The request runs asynchronously, and this method returns before either callback fires.
        // Because it takes no Callback, an error closes the dialog and nothing is reported to
        // JavaScript.
        service.saveShippingInfo(saleSubmit).enqueue(object : TQNetworkCallback<Sale>(Sale::class.java) {
            override fun onError(type: ErrorType) {
                dismissProgress()
            }

            override fun onSuccess(result: Result<Sale>?, t: Sale?) {
                dismissProgress()
                saveShippingInfoSuccess()
            }
        })
    }

    /**
     * The ?. call makes this a no-op if no dialog was shown.
     */
    fun dismissProgress() {
        progressDialog?.dismiss()
    }

    @ReactMethod
    fun getCouponTabPageCount(callback: Callback) {
        val countMap = WritableNativeMap()
        countMap.putInt("UnUse", 0)
        countMap.putInt("HaveUse", 0)
        countMap.putInt("HaveExpire", 0)
        countMap.putInt("NotActive", 0)
        callback.invoke(countMap)
    }

    @ReactMethod
    fun getAccountSetting(callback: Callback) {
        // The callback gets two arguments in this order: the verified flag, then the account name.
        callback.invoke(UserModuleFacade.isVerified(), UserModuleFacade.getAccountName())
    }

    @ReactMethod
    fun getCouponList(status: Int, page: Int, pageSize: Int, callback: Callback) {
        callback.invoke(0, WritableNativeMap())
    }

    @ReactMethod
    fun processAction(type: Int, value: String) {
        // type and value are inserted as they are, without URL encoding, and AppUtil.openUrl
        // handles the resulting app-scheme URL.
        val url = "taltelio://launchActivity?type=${type}&&value=${value}"
        AppUtil.openUrl(reactApplicationContext.currentActivity, url)
    }

    @ReactMethod
    fun launchProtocolWeb(url: String) {
        val webIntent = getWebIntent(url)
        // The download-URL extra is an online parameter read under a key for the registration
        // protocol page. launchPolicyWeb differs only in that key.
        webIntent.putExtra("webPageIsShowDownloadUrl", Umeng.getOnlineParam(reactApplicationContext.currentActivity, "android_taltelio_registration_protocol"))
        val action = reactApplicationContext.currentActivity
        // currentActivity is null when no activity is in front, and the ?. call then skips the
        // launch without any error.
        action?.startActivity(webIntent)
    }

    @ReactMethod
    fun launchPolicyWeb(url: String) {
        val webIntent = getWebIntent(url)
        webIntent.putExtra("webPageIsShowDownloadUrl", Umeng.getOnlineParam(reactApplicationContext.currentActivity, "android_taltelio_privacy_policy"))
        val action = reactApplicationContext.currentActivity
        action?.startActivity(webIntent)
    }

    private fun getWebIntent(url: String): Intent {
        // Shared setup for both launch methods: the close button and car are hidden and download
        // is shown. The callers add only the download URL.
        val intent = Intent(reactApplicationContext.currentActivity, WebPageActivity::class.java)
        intent.putExtra("webUrl", url)
        intent.putExtra("webPageIsShowClose", false)
        intent.putExtra("webPageIsShowCar", false)
        intent.putExtra("webPageIsShowDownload", true)
        return intent
    }

    /**
     * Called only from the success callback. RESULT_OK tells the activity that started the current
     * one that the save succeeded, and finish returns the user there.
     */
    fun saveShippingInfoSuccess() {
        CommonUtil.showToast(reactApplicationContext, "保存成功")
        reactApplicationContext.currentActivity?.setResult(Activity.RESULT_OK)
        reactApplicationContext.currentActivity?.finish()
    }
}
