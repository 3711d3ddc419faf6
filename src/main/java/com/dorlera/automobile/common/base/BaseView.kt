package com.dorlera.automobile.common.base

/**
 * A screen a repository reports its loading state to (BaseViewModel.bindLifecycleAndView).
 */
interface BaseView {
    fun showLoading() {}

    fun hideLoading() {}
}
