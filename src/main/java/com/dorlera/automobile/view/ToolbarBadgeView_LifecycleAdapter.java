/*
 * Forwards lifecycle events from an owner to a ToolbarBadgeView, refreshing its badge whenever the
 * owner resumes.
 */
package com.dorlera.automobile.view;

import android.arch.lifecycle.GenericLifecycleObserver;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;

public class ToolbarBadgeView_LifecycleAdapter implements GenericLifecycleObserver {
    final ToolbarBadgeView mReceiver;

    ToolbarBadgeView_LifecycleAdapter(ToolbarBadgeView receiver) {
        this.mReceiver = receiver;
    }

    @Override
    public void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
        // All other events are ignored.
        if (event == Lifecycle.Event.ON_RESUME) {
            mReceiver.refreshBadgeView();
        }
    }

    /**
     * Returns the wrapped view.
     */
    public Object getReceiver() {
        return mReceiver;
    }
}
