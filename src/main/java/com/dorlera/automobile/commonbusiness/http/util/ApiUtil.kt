/*
 * Signs parameters: appKey, each non-null key and value in case-insensitive key order, then
 * secret, all URL-encoded as UTF-8 with '+' made '%20', go to DigestUtils.digest.
 */
package com.dorlera.automobile.commonbusiness.http.util

import com.dorlera.automobile.common.util.DigestUtils
import java.io.UnsupportedEncodingException
import java.net.URLEncoder

/**
 * API接口业务工具类
 */
class ApiUtil {

    companion object {

        /**
         * 签证参数
         */
        @JvmStatic
        @Throws(UnsupportedEncodingException::class)
        fun sign(appKey: String, secret: String, paramMap: Map<String, Any?>): String {
            val keys = paramMap.keys.toTypedArray()
            // Map order doesn't matter: keys "b" and "A" append as "A" then "b".
            keys.sortWith(String.CASE_INSENSITIVE_ORDER)
            val builder = StringBuilder()
            builder.append(appKey)
            for (key in keys) {
                val value = paramMap[key]
                // A null value drops its key too.
                if (value != null) {
                    builder.append(key).append(value)
                }
            }
            builder.append(secret)
            return DigestUtils.digest(URLEncoder.encode(builder.toString(), "UTF-8")
                    .replace("\\+".toRegex(), "%20"), false)
        }
    }
}
