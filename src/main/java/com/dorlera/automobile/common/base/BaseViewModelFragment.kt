/*
 * Fragment base that inflates the layout from getLayoutId and runs hooks in lifecycle order.
 * initView runs while the view is created, afterViews runs once it is the fragment's view, and
 * initData runs on the first onStart only.
 */
package com.dorlera.automobile.common.base

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

abstract class BaseViewModelFragment<T : BaseViewModel<*>> : Fragment() {
    protected lateinit var viewModel: T
    @JvmName("currentViewModel")
    protected fun getViewModel(): T {
        return viewModel
    }

    @JvmName("assignViewModel")
    protected fun setViewModel(viewModel: T) {
        this.viewModel = viewModel
    }

    protected val intent: Intent? by lazy { activity?.intent }
    private var loadPending = true
    abstract fun getLayoutId(): Int
    open fun initData() {}

    /** Runs once the fragment's view exists. */
    open fun afterViews() {}
    abstract fun initView()
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated with no parent, so layout attributes on the root element are not applied
        // against a container.
        val fragmentView = View.inflate(activity, getLayoutId(), null)
        // initView runs before the view is returned, so getView and requireView still see no view
        // here.
        initView()
        return fragmentView
    }

    /** The fragment's view; only valid between onCreateView and onDestroyView. */
    fun requireView(): View = view ?: throw IllegalStateException("Fragment $this did not return a View from onCreateView() or this was called before onCreateView().")

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        afterViews()
    }

    override fun onStart() {
        super.onStart()
        // loadPending makes initData run once per fragment instance, though onStart repeats on
        // each return to the foreground.
        if (loadPending) {
            loadPending = false
            initData()
        }
    }


}
