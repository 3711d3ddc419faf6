package com.dorlera.automobile.common.base

import android.arch.lifecycle.Lifecycle

/**
 * Base of the data sources behind a BaseViewModel: it knows the lifecycle of the screen it serves
 * and, when bound, the screen's BaseView.
 */
abstract class BaseRepository {

    protected var lifecycle: Lifecycle? = null
    protected var view: BaseView? = null

    fun bindLifecycle(lifecycle: Lifecycle) {
        this.lifecycle = lifecycle
    }

    fun bindView(view: BaseView) {
        this.view = view
    }
}
