/*
 * Callback with no arguments, fired for clicks on the main view.
 */
package com.dorlera.automobile.interfaces;

/**
 * 主界面的点击回调
 */
public interface MainViewClickListener {
    void onMainViewClickListener();
}
