/*
 * Activity base that holds a typed ViewModel and runs a fixed start-up order: status-bar mode,
 * initData, the layout, initView, then afterViews.
 */
package com.dorlera.automobile.common.base

import android.os.Bundle
import android.support.v7.app.AppCompatActivity

import com.dorlera.automobile.common.util.SystemUtil

abstract class BaseViewModelActivity<T : BaseViewModel<*>> : AppCompatActivity() {

    protected lateinit var thisActivity: BaseViewModelActivity<*>
    protected lateinit var viewModel: T
    protected val activity: BaseViewModelActivity<*>
        get() = this

    abstract fun getLayoutId(): Int

    @JvmName("assignViewModel")
    protected fun setViewModel(viewModel: T) {
        this.viewModel = viewModel
    }

    open fun initView() {}

    /** Runs after initView, once the layout is set. */
    open fun afterViews() {}

    @JvmName("thisActivityOf")
    protected fun getThisActivity() = thisActivity

    abstract fun initData()

    @JvmName("currentViewModel")
    protected fun getViewModel(): T {
        return viewModel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        thisActivity = this

        // 特殊页面不设置状态栏（如 VinCameraActivity）
        if (thisActivity::class.java.simpleName != "VinCameraActivity") {
            SystemUtil.instance.setStatusBarDarkMode(thisActivity, true)
        }

        // 初始化数据
        initData()
        // 加载布局并初始化视图
        setContentView(getLayoutId())
        // initData has already run before setContentView, so it must not look up views; view work
        // belongs here or in afterViews.
        initView()
        afterViews()
    }


}
