/*
 * ViewModel base that holds a repository, passes lifecycle and view binding through to it, and
 * keeps a shared counter in LiveData.
 */
package com.dorlera.automobile.common.base

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel

abstract class BaseViewModel<T : BaseRepository>(@JvmField protected var repository: T) : ViewModel() {

    // 共享的计数器
    protected val counter = MutableLiveData<Int>()

    /**
     * 绑定生命周期。
     */
    fun bindLifecycle(lifecycle: Lifecycle) {
        repository.bindLifecycle(lifecycle)
    }

    /**
     * 同时绑定生命周期和 View。
     */
    fun bindLifecycleAndView(lifecycle: Lifecycle, view: BaseView) {
        repository.bindLifecycle(lifecycle)
        repository.bindView(view)
    }

    /**
     * 通用计数自增方法。
     */
    open fun increment() {
        // The first call only seeds the counter with 0. Later calls post current + 1, and because
        // postValue delivers later on the main thread, value still reads the old number until
        // then.
        if (counter.value == null) {
            counter.value = 0
            return
        }
        // 自增并通过 postValue 触发观察更新
        counter.value?.let { current ->
            counter.postValue(current + 1)
        }
    }

    /**
     * 提供给子类访问的 Repository。
     */
    protected fun getRepository(): T = repository
}
