package com.dorlera.automobile.commonbusiness.http.util

/**
 * 打 log 工具
 */
class Logger {
    /**
     * Callers may log freely; nothing is written anywhere.
     */
    companion object {
        /**
         * 打印 log（当前为空实现，不输出任何内容）
         *
         * @param tag log 标签
         * @param msg log 信息
         */
        fun log(tag: String, msg: String) {
        }
    }


}
