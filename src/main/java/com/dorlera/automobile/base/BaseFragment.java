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

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Base of the app's fragments: the layout comes from getContentLayout or getLayoutId; once the
 * view exists afterViews runs, then initData.
 */
public class BaseFragment extends Fragment {

    private static final ExecutorService BACKGROUND = Executors.newCachedThreadPool();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** The hosting screen when it is a BaseActivity, else null. */
    protected BaseActivity mActivity;
    protected Context mContext;

    protected int getContentLayout() {
        return 0;
    }

    protected int getLayoutId() {
        return 0;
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
        int layout = getContentLayout() != 0 ? getContentLayout() : getLayoutId();
        return layout == 0 ? null : inflater.inflate(layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        afterViews();
        initData();
    }

    public void runBackground(Runnable task) {
        BACKGROUND.execute(task);
    }

    public void runUI(Runnable task) {
        mainHandler.post(task);
    }
}
