package com.dorlera.automobile.util;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.HashMap;
import java.util.Map;

/**
 * Tells whether the soft keyboard is shown, from the visible height of a root view: when more
 * than a quarter of the root is covered, the keyboard counts as visible. The listener hears only
 * changes.
 */
public class KeyboardStatusDetector {

    public interface KeyboardVisibilityListener {
        void onVisibilityChanged(boolean keyboardVisible);
    }

    private final Map<View, ViewTreeObserver.OnGlobalLayoutListener> listeners = new HashMap<>();

    public void register(final View rootView, final KeyboardVisibilityListener listener) {
        unregister(rootView);
        ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            private boolean visible;

            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int heightDiff = rootView.getRootView().getHeight() - r.height();
                boolean nowVisible = heightDiff > rootView.getRootView().getHeight() / 4;
                if (nowVisible != visible) {
                    visible = nowVisible;
                    listener.onVisibilityChanged(nowVisible);
                }
            }
        };
        listeners.put(rootView, layoutListener);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    public void unregister(View rootView) {
        ViewTreeObserver.OnGlobalLayoutListener layoutListener = listeners.remove(rootView);
        if (layoutListener != null) {
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
    }
}
