package com.dorlera.automobile.commonbusiness.http.util

import android.app.Application
import android.content.SharedPreferences
import android.preference.PreferenceManager
import android.text.TextUtils
import android.util.Base64
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable

class SpUtil {

    companion object {
        /**
         * init must run before any other call, or accessing config throws
         * UninitializedPropertyAccessException.
         */
        private lateinit var config: SharedPreferences

        @JvmStatic
        fun init(application: Application) {
            // All keys share the default preferences file with any other code using it.
            config = PreferenceManager.getDefaultSharedPreferences(application.baseContext)
        }

        /**
         * 移除本地保存的对象数据
         *
         * @param key 键
         */
        @JvmStatic
        fun remove2(key: String) {
            // apply updates memory at once and writes to disk asynchronously.
            config.edit().remove(key).apply()
        }

        /**
         * 本地保存对象数据
         *
         * @param key 键
         * @param obj 对象
         */
        @JvmStatic
        fun putObject(key: String, obj: Any) {
            // Non-Serializable objects throw before anything is written.
            if (obj !is Serializable) {
                throw RuntimeException("对象需要实现Serializable接口")
            }
            val baos = ByteArrayOutputStream()
            val oos = ObjectOutputStream(baos)
            oos.writeObject(obj)
            val bytes = baos.toByteArray()

            // The serialized bytes are Base64-encoded so they fit in a string preference;
            // getObject reverses this.
            val encode = Base64.encode(bytes, Base64.DEFAULT)
            val string = String(encode)
            SpUtil.config.edit().putString(key, string).apply()
        }

        /**
         * 读取String类型键值数据
         *
         * @param key   数据键
         * @param defaultValue 默认值
         * @return 读取到的字符串数据
         */
        @JvmStatic
        fun getString2(key: String, defaultValue: String): String {
            // A missing key returns defaultValue; a null result becomes "".
            return config.getString(key, defaultValue) ?: ""
        }

        /**
         * 读取Boolean类型键值数据
         *
         * @param key   数据键
         * @param b 默认值
         * @return 读取到的布尔数据
         */
        @JvmStatic
        fun getBoolean2(key: String, b: Boolean): Boolean {
            return config.getBoolean(key, b)
        }

        /**
         * 读取int类型键值数据
         *
         * @param key   数据键
         * @param i 默认值
         * @return 读取到的整型数据
         */
        @JvmStatic
        fun getInt2(key: String, i: Int): Int {
            return config.getInt(key, i)
        }

        /**
         * 读取long类型键值数据
         *
         * @param key   数据键
         * @param l 默认值
         * @return 读取到的长整型数据
         */
        @JvmStatic
        fun getLong2(key: String, l: Long): Long {
            return config.getLong(key, l)
        }

        /**
         * 读取本地保存的对象数据
         *
         * @param key 键
         * @param <T> 对象类型
         * @return 返回对象数据
         */
        @Suppress("UNCHECKED_CAST")
        @JvmStatic
        fun <T> getObject(key: String): T? {
            // A missing or empty value returns null without deserializing.
            val string = SpUtil.getString2(key, "")
            if (TextUtils.isEmpty(string)) {
                return null
            }
            val bytes = string.toByteArray()
            val decode = Base64.decode(bytes, Base64.DEFAULT)
            val bin = ByteArrayInputStream(decode)
            val ois = ObjectInputStream(bin)
            // The cast is unchecked, so a wrong T fails at the caller's use site, not here.
            return ois.readObject() as T
        }

        /**
         * 本地保存int类型键值数据
         *
         * @param key   数据键
         * @param value 数据值
         */
        @JvmStatic
        fun putInt2(key: String, value: Int) {
            config.edit().putInt(key, value).apply()
        }

        /**
         * 本地保存Long类型键值数据
         *
         * @param key   数据键
         * @param value 数据值
         */
        @JvmStatic
        fun putLong2(key: String, value: Long) {
            config.edit().putLong(key, value).apply()
        }

        /**
         * 本地保存String类型键值数据
         *
         * @param key   数据键
         * @param value 数据值
         */
        @JvmStatic
        fun putString2(key: String, value: String?) {
            // A null value is ignored and leaves any earlier value in place; use remove2 to
            // delete.
            if (value != null) {
                config.edit().putString(key, value).apply()
            }
        }

        /**
         * 本地保存Boolean类型键值数据
         *
         * @param key   数据键
         * @param value 数据值
         */
        @JvmStatic
        fun putBoolean2(key: String, value: Boolean) {
            config.edit().putBoolean(key, value).apply()
        }
    }


}
