package com.dorlera.automobile.interfaces;

/**
 * WebView 状态改变监听接口，通知进度条变化，和页面点击了(退出)
 */
public interface WebViewActionListener {

    /**
     * 接口方法，用于通知进度条改变
     * @param mProgress 当前进度
     */
    void onStateChanged (int mProgress);

    /**
     * 退出
     */
    void onClose();
}
