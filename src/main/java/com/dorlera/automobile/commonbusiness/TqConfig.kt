/*
 * Holds process-wide API and IM base addresses plus a descriptive string in mutable companion
 * fields that start at production values. init reads a stored environment mode. switchEnvironment
 * invokes the callback synchronously, and the callback overwrites the fields with that mode's
 * addresses, so the getters reflect the choice as soon as init returns. Code reading the addresses
 * before init gets the initial values.
 */
package com.dorlera.automobile.commonbusiness

import com.dorlera.automobile.commonbusiness.http.util.SpUtil
import com.dorlera.automobile.commonbusiness.util.CommonBusinessUtil

class TqConfig {
    companion object {
        private  var  apiBaseUrl: String = "https://app.prod-host.example"

        private var imUrl: String = "https://im.prod-host.example/"
        private var extraConfig: String = ""
        private var environmentMode: Int = 2

        /**
         * 获取API地址
         */
        @JvmStatic
        fun getApiBaseUrl(): String {
            return apiBaseUrl
        }

        /**
         * 设置API地址
         */
        fun setApiBaseUrl(url : String) {
            this.apiBaseUrl = url
        }

        fun setImUrl(imUrl: String) {
            this.imUrl = imUrl
        }

        @JvmStatic
        fun getImUrl(): String {
            return imUrl
        }


        fun setExtraConfig(extraConfig: String) {
            this.extraConfig = extraConfig
        }

        @JvmStatic
        fun switchEnvironment(callBack: TqConfig.EnvironmentCallBack) {
            // The environment SwitchEnvironmentActivity stored, else 3 (online).
            callBack.getMode(SpUtil.getInt2("key_environment", 3))
        }

        @JvmStatic
        fun init() {
            switchEnvironment(object : EnvironmentCallBack {
                // Modes 1 to 4 select development, test, online and pre-release hosts; any other
                // stored value matches no branch and leaves the fields as they were.
                override fun getMode(mode: Int) {
                    // 获取环境类型，并进行自动处理
                    when (mode) {
                        1 -> {
                            setApiBaseUrl("https://app.dev-host.example")
                            setImUrl("http://im.dev-host.example/")
                            // The descriptive string is built after setApiBaseUrl, so it embeds
                            // the address just set.
                            setExtraConfig("在开发环境：" + getApiBaseUrl())
                        }
                        2 -> {
                            setApiBaseUrl("http://app.test-host.example")
                            setImUrl("http://im.test-host.example/")
                            setExtraConfig("在测试环境：" + getApiBaseUrl())
                        }
                        3 -> {
                            // Unlike the other modes, the online API base comes from
                            // CommonBusinessUtil rather than a constant.
                            setApiBaseUrl(CommonBusinessUtil.getOnlineBaseUrl())
                            setImUrl("https://im.prod-host.example/")
                            setExtraConfig("在线上环境：" + getApiBaseUrl())
                        }
                        4 -> {
                            setApiBaseUrl("http://app.staging-host.example")
                            setImUrl("https://im.staging-host.example/")
                            setExtraConfig("在预发布环境：" + getApiBaseUrl())
                        }
                    }
                }
            })
        }

    }

    interface EnvironmentCallBack {
        fun getMode(mode: Int)
    }

}
