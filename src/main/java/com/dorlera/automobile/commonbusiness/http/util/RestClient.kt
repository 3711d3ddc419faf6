package com.dorlera.automobile.commonbusiness.http.util

import com.dorlera.automobile.common.util.AES
import com.dorlera.automobile.commonbusiness.CommonBusinessStaticValue
import com.dorlera.automobile.commonbusiness.TqConfig
import com.dorlera.automobile.commonbusiness.http.entity.Result
import com.dorlera.automobile.commonbusiness.provider.facade.UserModuleFacade
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * Retrofit client for the shop API at TqConfig.getApiBaseUrl(). Every request carries the login
 * token and the RSA-wrapped session key (headers "token" and "secureKey"); the server encrypts the
 * data of its replies with that session key, which decode() undoes.
 */
class RestClient private constructor(private val url: String) {

    private val retrofit = build(true)
    private val noRetryRetrofit by lazy { build(false) }

    private fun build(retryOnConnectionFailure: Boolean): Retrofit {
        val client = OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .retryOnConnectionFailure(retryOnConnectionFailure)
                .addInterceptor { chain ->
                    chain.proceed(chain.request().newBuilder()
                            .header("token", UserModuleFacade.token)
                            .header("secureKey", CommonBusinessStaticValue.secureKey)
                            .build())
                }
                .build()
        return Retrofit.Builder()
                .baseUrl(if (url.endsWith("/")) url else "$url/")
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
    }

    fun <T> create(service: Class<T>): T = retrofit.create(service)

    fun <T> createService(service: Class<T>): T = create(service)

    fun <T> getService(service: Class<T>): T = create(service)

    /**
     * @param retry false gives a client that does not silently repeat a request after a
     * connection failure.
     */
    fun <T> createServiceWithOption(retry: Boolean, service: Class<T>): T =
            if (retry) create(service) else noRetryRetrofit.create(service)

    companion object {
        private var client: RestClient? = null
        private val gson = Gson()

        /** The client for the current base URL; a new one is built when the setting changes. */
        @JvmStatic
        @Synchronized
        fun getInstance(): RestClient {
            val url = TqConfig.getApiBaseUrl()
            val current = client
            if (current != null && current.url == url) {
                return current
            }
            return RestClient(url).also { client = it }
        }

        @get:JvmName("instanceProperty")
        val instance: RestClient
            get() = getInstance()

        fun instance(): RestClient = getInstance()

        @JvmStatic
        fun get(): RestClient = getInstance()

        @JvmStatic
        fun getBaseClient(): RestClient = getInstance()

        @JvmStatic
        fun getBaseUrl(): String = TqConfig.getApiBaseUrl()

        /**
         * Decrypts result.data with the session AES key and parses it into result.realData: a
         * plain value of [clazz], or a list of them when [isList]. Plain text is kept as is for
         * String. An empty data leaves realData null.
         */
        @JvmStatic
        fun <T> decode(result: Result<T>, clazz: Class<*>, isList: Boolean): T? {
            val data = result.data
            if (data == null || data.isEmpty()) {
                return null
            }
            val json = AES.decrypt(CommonBusinessStaticValue.aesKey, data)
            @Suppress("UNCHECKED_CAST")
            val value: Any? = when {
                isList -> gson.fromJson<Any>(json, TypeToken.getParameterized(List::class.java, clazz).type)
                clazz == String::class.java -> json
                else -> gson.fromJson(json, clazz)
            }
            @Suppress("UNCHECKED_CAST")
            result.realData = value as T?
            return result.realData
        }
    }
}
