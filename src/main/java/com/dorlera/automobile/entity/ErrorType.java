/*
 * Immutable holder for a failed request's code and body text, both set once in the constructor;
 * the two negative constants give local network failures codes of their own. Either value may be
 * null.
 */
package com.dorlera.automobile.entity;

// 请求失败：服务器的错误码和信息，或本地的两种网络错误
public class ErrorType {

    /** 没有响应：连接失败或无法读取 */
    public static final Integer NETWORK_ERROR = -1;

    /** HTTP 状态不是 2xx */
    public static final Integer NETWORK_REQUEST_ERROR = -2;

    private final Integer errorCode;
    private final String errorBody;

    public ErrorType(Integer errorCode, String errorBody) {
        this.errorCode = errorCode;
        this.errorBody = errorBody;
    }

    public Integer getErrorCode() {
        return errorCode;
    }

    public String getErrorBody() {
        return errorBody;
    }
}
