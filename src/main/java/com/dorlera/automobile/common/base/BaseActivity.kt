/*
 * Base screen whose onCreate runs a fixed order: dark status-bar mode through SystemUtil, then the
 * layout from getLayoutId, then initView with the saved state, so subclasses find their views
 * already inflated.
 */
package com.dorlera.automobile.common.base

import android.os.Bundle
import android.support.v7.app.AppCompatActivity

import com.dorlera.automobile.common.util.SystemUtil

abstract class BaseActivity : AppCompatActivity() {


    protected val thisActivity: BaseActivity by lazy {
        this
    }

    protected val activity: BaseActivity
        get() = this

    abstract fun getLayoutId(): Int

    abstract fun initView(savedInstanceState: Bundle?)


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SystemUtil.instance.setStatusBarDarkMode(thisActivity, true)
        setContentView(getLayoutId())
        initView(savedInstanceState)
    }
}
