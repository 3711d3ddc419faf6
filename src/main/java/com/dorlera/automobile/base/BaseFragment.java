package com.dorlera.automobile.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Base of the app's fragments: the layout comes from getContentLayout, getLayoutId, getLayoutRes or
 * getLayoutResId; once the view exists its ButterKnife bindings are made (and undone with the
 * view), then initViews, bindViews and afterViews run, then initData.
 */
public class BaseFragment extends Fragment {

    private static final ExecutorService BACKGROUND = Executors.newCachedThreadPool();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** The hosting screen when it is a BaseActivity, else null. */
    protected BaseActivity mActivity;
    protected Context mContext;
    private Unbinder unbinder;

    protected int getContentLayout() {
        return 0;
    }

    protected int getLayoutId() {
        return 0;
    }

    protected int getLayoutRes() {
        return 0;
    }

    protected int getLayoutResId() {
        return 0;
    }

    protected void initViews() {
    }

    protected void bindViews() {
    }

    protected void afterViews() {
    }

    protected void initData() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        Activity activity = getActivity();
        mActivity = activity instanceof BaseActivity ? (BaseActivity) activity : null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int layout = getContentLayout() != 0 ? getContentLayout()
                : getLayoutId() != 0 ? getLayoutId()
                : getLayoutRes() != 0 ? getLayoutRes() : getLayoutResId();
        return layout == 0 ? null : inflater.inflate(layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        initViews();
        bindViews();
        afterViews();
        initData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    /** The fragment's view; only valid between onCreateView and onDestroyView. */
    @NonNull
    public final View requireView() {
        View view = getView();
        if (view == null) {
            throw new IllegalStateException("Fragment " + this + " did not return a View from onCreateView() or this was called before onCreateView().");
        }
        return view;
    }

    public void runBackground(Runnable task) {
        BACKGROUND.execute(task);
    }

    public void runUI(Runnable task) {
        mainHandler.post(task);
    }
}
