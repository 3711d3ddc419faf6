/*
 * Drives a phone-number login screen that signs in either silently from mobile and token extras or
 * with an SMS verification code the user requests and types. Text watchers on the two inputs
 * re-run the state methods, which enable the fetch and login buttons only for an 11-character
 * phone starting with "1". A 60-second CountDownTimer shares the isCountingDown flag with
 * updateFetchButtonState, which keeps the fetch button disabled while the timer runs. Both login
 * paths store the returned User and end in onLoginSuccess, which broadcasts, shows a toast and
 * finishes with RESULT_OK. onDestroy stops the timer and closes any progress dialog.
 */
package com.dorlera.automobile.activity

import android.app.Activity
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.TextView
import com.dorlera.automobile.MyApplicationLike
import com.dorlera.automobile.R
import com.dorlera.automobile.base.BaseActivity
import com.dorlera.automobile.common.extensions.applyTextColor
import com.dorlera.automobile.common.extensions.getContextColor
import com.dorlera.automobile.common.extensions.setVisible
import com.dorlera.automobile.common.util.CommonUtil
import com.dorlera.automobile.commonbusiness.TqConfig
import com.dorlera.automobile.commonbusiness.http.entity.ErrorType
import com.dorlera.automobile.commonbusiness.http.entity.Result
import com.dorlera.automobile.commonbusiness.http.util.RestClient
import com.dorlera.automobile.commonbusiness.http.util.SpUtil
import com.dorlera.automobile.commonbusiness.provider.facade.UserModuleFacade
import com.dorlera.automobile.libraries.umeng.Umeng
import com.dorlera.automobile.rest.service.UserService
import com.dorlera.automobile.rest.util.TQNetworkCallback
import com.dorlera.automobile.entity.User
import com.dorlera.automobile.uc.util.UserDataStorage
import com.dorlera.automobile.util.PushUtil
import com.dorlera.automobile.util.StatisticsUtil
import kotlinx.android.synthetic.main.activity_login.*

class LoginActivity : BaseActivity() {
    // Kept so that cancelCountdown and onDestroy can stop the countdown started by
    // requestVerifyCode.
    private var countDownTimer: CountDownTimer? = null
    // True from a code request until the timer finishes or the request fails; while it is true,
    // updateFetchButtonState keeps the fetch button disabled and leaves its color to onTick.
    private var isCountingDown = false
    // Holds the latest dialog shown by a login call; each success and error path dismisses it.
    private var progressDialog: ProgressDialog? = null
    // Only a result that comes back with this request code and RESULT_OK makes onActivityResult
    // close this screen.
    private val requestCode = 12
    // Created from the RestClient instance on first use.
    private val userService: UserService by lazy { RestClient.getInstance().create(UserService::class.java) }

    // Set and called by LoginActivity_ViewBinding, the binding of the earlier form of this screen.
    @JvmField var mTelephoneEt: android.widget.EditText? = null
    @JvmField var mInputCodeEt: android.widget.EditText? = null
    @JvmField var mGetCodeView: TextView? = null
    // Routes a view click to a button: the set_user_info_getcode id triggers the fetch button's
    // listener, and any other id triggers the login button's listener.
    fun OnClickListener(view: android.view.View) =
        if (view.id == R.id.set_user_info_getcode) fetchVerifyCode.performClick() else loginBtn.performClick()

    // 构建WebPageActivity Intent
    private fun buildWebPageIntent(url: String): Intent =
        Intent(this, WebPageActivity::class.java).apply {
            // These flags are passed to WebPageActivity under these keys; the click listeners add
            // the download URL extra themselves.
            putExtra("webUrl", url)
            putExtra("webPageIsShowClose", false)
            putExtra("webPageIsShowCar", false)
            putExtra("webPageIsShowDownload", true)
        }

    // 显示错误对话框（20007错误码）
    private fun showErrorDialog(type: ErrorType) {
        // Only error code 20007 gets a dialog showing the server's errorBody; any other code shows
        // nothing here.
        if (type.errorCode == 20007) {
            AlertDialog.Builder(thisActivity)
                .setMessage(type.errorBody)
                .setCancelable(true)
                .setPositiveButton("确定", null)
                .show()
        }
    }

    // 通过传入的手机号和token自动登录
    private fun loginWithCredentials(mobile: String?, token: String?, saleId: String?) {
        // Runs only when both the mobile and token extras are non-empty; otherwise the screen
        // waits for manual entry.
        if (!mobile.isNullOrEmpty() && !token.isNullOrEmpty()) {
            progressDialog = CommonUtil.showProgressDialog(thisActivity)
            userService.loginByPassword(mobile, token).enqueue(object : TQNetworkCallback<User>(User::class.java) {
                override fun onSuccess(result: Result<User>, user: User?) {
                    dismissProgressDialog()
                    user?.let {
                        // The token is set and the user saved before onLoginSuccess requests
                        // finish; saleId is stored only for a non-null user, after that call.
                        UserModuleFacade.setToken(it.jDYPToken)
                        UserDataStorage.save(it)
                        MyApplicationLike.generateSecureKey()
                        PushUtil.register(it)
                        onLoginSuccess(result.message)
                        if (!saleId.isNullOrEmpty()) {
                            SpUtil.putString2("saleId", saleId)
                        }
                    }
                }

                override fun onError(errorType: ErrorType) {
                    dismissProgressDialog()
                    showErrorDialog(errorType)
                }
            })
        }
    }

    // 请求验证码
    private fun requestVerifyCode(phoneNumber: String) {
        val fetchButton = findViewById<TextView>(R.id.fetchVerifyCode)
        // The button is disabled and the flag set before the network call, so a second tap cannot
        // start another timer while the request is in flight.
        fetchButton.isEnabled = false
        isCountingDown = true
        
        // 60 s with 1 s ticks. A tick at 42350 ms left shows "42s" because integer division drops
        // the remainder.
        countDownTimer = object : CountDownTimer(60000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                findViewById<TextView>(R.id.fetchVerifyCode).apply {
                    text = "${millisUntilFinished / 1000}s  后可重新获取"
                    applyTextColor(getContextColor(thisActivity, R.color.default_text_color_light_gray))
                }
            }
            
            // The flag is cleared before updateFetchButtonState runs; otherwise that method would
            // return early and leave the button disabled.
            override fun onFinish() {
                isCountingDown = false
                findViewById<TextView>(R.id.fetchVerifyCode).apply {
                    text = "获取验证码"
                }
                updateFetchButtonState()
            }
        }.start()
        
        userService.sendVerifyCode(phoneNumber).enqueue(object : TQNetworkCallback<String>(String::class.java) {
            override fun onSuccess(result: Result<String>, data: String) {
                // 成功后保持倒计时
            }
            
            // A failed send cancels the timer and resets the label, so the user can retry at once
            // if the phone still passes the checks.
            override fun onError(errorType: ErrorType) {
                isCountingDown = false
                cancelCountdown()
                findViewById<TextView>(R.id.fetchVerifyCode).apply {
                    text = "获取验证码"
                }
                updateFetchButtonState()
            }
        })
    }

    // 更新手机号输入状态（EditText监听）
    private fun updatePhoneInputState() {
        val phoneInput = telephoneInput
        // Here the clear icon follows the raw text regardless of focus.
        val hasText = !TextUtils.isEmpty(phoneInput.text.toString())
        ivClearPhoneInput.setVisible(hasText)
        
        // The warning shows only for non-empty text whose first character isn't "1"; empty input
        // hides it.
        tvMsgPhone.setVisible(!TextUtils.isEmpty(telephoneInput.text.toString()) && !telephoneInput.text.toString().startsWith("1"))
        updateFetchButtonState()
        // Needs a non-empty code and a trimmed phone of exactly 11 characters starting with "1";
        // the button's text color follows its enabled state.
        loginBtn.isEnabled = !TextUtils.isEmpty(telephoneInput.text.toString()) 
            && !TextUtils.isEmpty(verifyCodeInput.text.toString()) 
            && telephoneInput.text.toString().trim().length == 11
            && telephoneInput.text.toString().startsWith("1")
        loginBtn.setTextColor(if (loginBtn.isEnabled) Color.parseColor("#ffffff") else Color.parseColor("#d5d5d5"))
        // The text turns bold once anything is typed and returns to the default face when the
        // field is empty.
        phoneInput.typeface = if (TextUtils.isEmpty(phoneInput.text.toString())) Typeface.DEFAULT else Typeface.DEFAULT_BOLD
    }

    // 更新获取验证码按钮状态
    private fun updateFetchButtonState() {
        val phoneInput = telephoneInput
        // Example: "13800000000" has 11 characters, starts with "1" and no countdown is running,
        // so the button is enabled. The length here counts untrimmed text.
        val shouldEnable = !TextUtils.isEmpty(phoneInput.text.toString()) 
            && phoneInput.text?.length == 11 
            && phoneInput.text.toString().startsWith("1") 
            && !isCountingDown
        fetchVerifyCode.apply {
            isEnabled = shouldEnable
            isClickable = shouldEnable
            setTextColor(
                if (shouldEnable) {
                    Color.parseColor("#ef5c4a")
                } else if (isCountingDown) {
                    // The return exits the whole method after isEnabled and isClickable were
                    // already set to false, so the gray color from onTick stays during the
                    // countdown.
                    return // 倒计时中由onTick控制
                } else {
                    Color.parseColor("#e5e5e5")
                }
            )
        }
    }

    // 更新登录按钮状态（验证码EditText监听）
    private fun updateLoginButtonState() {
        val codeInput = verifyCodeInput
        // The clear icon follows the trimmed code.
        val hasCode = !TextUtils.isEmpty(codeInput.text.toString().trim())
            
        ivClearVerifyCode.setVisible(hasCode)
        
        // This is the same phone rule as the fetch button without the countdown check, so login
        // stays possible while a code request is pending.
        val hasPhone = !TextUtils.isEmpty(telephoneInput.text.toString())
            && telephoneInput.text.length == 11
            && telephoneInput.text.toString().startsWith("1")
        loginBtn.apply {
            isEnabled = hasPhone && !TextUtils.isEmpty(codeInput.text.toString())
            setTextColor(
                if (isEnabled) Color.parseColor("#ffffff") 
                else Color.parseColor("#d5d5d5")
            )
        }
        
        codeInput.typeface = if (TextUtils.isEmpty(codeInput.text.toString())) 
            Typeface.DEFAULT 
        else 
            Typeface.DEFAULT_BOLD
    }

    // 登录成功处理
    private fun onLoginSuccess(message: String?) {
        // The broadcast goes out before the toast and before finishLoginFlow closes the screen.
        sendLoginBroadcast()
        dismissProgressDialog()
        CommonUtil.showToast(thisActivity, 
            if (TextUtils.isEmpty(message)) "登录成功" else message)
        finishLoginFlow()
    }

    // 提交登录（验证码方式）
    private fun submitLogin() {
        progressDialog = CommonUtil.showProgressDialog(thisActivity)
        // Both inputs are sent as raw, untrimmed text.
        userService.loginByVerifyCode(telephoneInput.text.toString(), verifyCodeInput.text.toString())
            .enqueue(object : TQNetworkCallback<User>(User::class.java) {
                override fun onSuccess(result: Result<User>, user: User?) {
                    tvMsgVerifyCode.setVisible(false)
                    dismissProgressDialog()
                    user?.let {
                        UserModuleFacade.setToken(it.jDYPToken)
                        UserDataStorage.save(it)
                        MyApplicationLike.generateSecureKey()
                        PushUtil.register(it)
                        onLoginSuccess(result.message)
                    } ?: run {
                        setResult(Activity.RESULT_OK)
                        finish()
                    }
                }

                override fun onError(errorType: ErrorType) {
                    dismissProgressDialog()
                    showErrorDialog(errorType)
                    // For 20007 both inline messages are hidden because the dialog shows the text.
                    // For 40085 errorBody appears under the phone field, and for 40030 under the
                    // code field. Other codes leave the messages unchanged.
                    when (errorType.errorCode) {
                        20007 -> {
                            tvMsgVerifyCode.setVisible(false)
                            tvMsgPhone.setVisible(false)
                        }
                        40085 -> {
                            tvMsgPhone.setVisible(true)
                            tvMsgVerifyCode.setVisible(false)
                            findViewById<TextView>(R.id.tvMsgPhone).text = errorType.errorBody
                        }
                        40030 -> {
                            tvMsgPhone.setVisible(false)
                            tvMsgVerifyCode.setVisible(true)
                            findViewById<TextView>(R.id.tvMsgVerifyCode).text = errorType.errorBody
                        }
                    }
                }
            })
    }

    // 完成登录流程
    private fun finishLoginFlow() {
        // A cartListBundle extra is handed to MyApplicationLike.pushToBuy before the screen
        // finishes with RESULT_OK.
        if (intent.extras != null) {
            val cartListBundle = intent.extras!!.getBundle("cartListBundle")
            if (cartListBundle != null) {
                MyApplicationLike.pushToBuy(thisActivity, cartListBundle)
            }
        }
        setResult(Activity.RESULT_OK)
        finish()
    }

    // 发送登录广播
    private fun sendLoginBroadcast() {
        sendBroadcast(Intent().apply {
            action = "login_receiver_action"
        })
    }

    // 关闭进度对话框
    private fun dismissProgressDialog() {
        progressDialog?.dismiss()
    }

    // 取消倒计时
    private fun cancelCountdown() {
        countDownTimer?.cancel()
    }

    override fun getLayoutId(): Int = R.layout.activity_login

    override fun onPageInit(savedInstanceState: Bundle?, intent: Intent?) {
        StatisticsUtil.onEvent("login_1552293103249", "登录页面")

        // Runs on every page init; when the extras are missing it does nothing.
        loginWithCredentials(
            intent?.getStringExtra("mobile"),
            intent?.getStringExtra("token"),
            intent?.getStringExtra("saleId")
        )

        telephoneInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                updatePhoneInputState()
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        // When the field gains focus, the icon shows only for non-blank text; losing focus always
        // hides it.
        telephoneInput.setOnFocusChangeListener { _, hasFocus ->
            ivClearPhoneInput.setVisible(hasFocus && !TextUtils.isEmpty(telephoneInput.text.toString().trim()))
        }

        verifyCodeInput.setOnFocusChangeListener { _, hasFocus ->
            ivClearVerifyCode.setVisible(hasFocus && !TextUtils.isEmpty(verifyCodeInput.text.toString().trim()))
        }

        verifyCodeInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                updateLoginButtonState()
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        closeBtn.setOnClickListener { finish() }

        fetchVerifyCode.setOnClickListener {
            val phoneNumber = telephoneInput.text.toString().trim()
            // Invalid numbers are ignored without feedback; a valid number is sent trimmed.
            if (CommonUtil.isValidPhoneNumber(phoneNumber)) {
                requestVerifyCode(phoneNumber)
            }
        }

        loginBtn.setOnClickListener {
            StatisticsUtil.onEvent("login_1552293103249|1")
            submitLogin()
        }

        ivClearPhoneInput.setOnClickListener {
            // The cast picks the String overload. Clearing the text fires the text watcher, which
            // re-runs the state update and disables the buttons.
            telephoneInput.setText(null as String?)
        }

        ivClearVerifyCode.setOnClickListener {
            verifyCodeInput.setText(null as String?)
        }

        registerDeal.setOnClickListener {
            // Both agreement pages open under the API base URL, with a download URL read from
            // Umeng by key.
            startActivity(buildWebPageIntent("${TqConfig.getApiBaseUrl()}/promotion/activity/agreement/index.html").apply {
                putExtra("webPageIsShowDownloadUrl", Umeng.getValue(this@LoginActivity, "android_taltelio_registration_protocol"))
            })
        }

        privacyDeal.setOnClickListener {
            startActivity(buildWebPageIntent("${TqConfig.getApiBaseUrl()}/promotion/activity/policy/index.html").apply {
                putExtra("webPageIsShowDownloadUrl", Umeng.getValue(this@LoginActivity, "android_taltelio_privacy_policy"))
            })
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The field is compared with the parameter of the same name; a match with RESULT_OK passes
        // RESULT_OK on to the caller and closes this screen.
        if (this.requestCode == requestCode && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the timer so that onTick and onFinish no longer look up views of a destroyed
        // screen.
        cancelCountdown()
        dismissProgressDialog()
    }
}
