/*
 * Fills PartsPropertyActivity's recyclerView and progressBar from the given root view and clears
 * them again on unbind. Lookup fails at once if either id is missing or the view has the wrong
 * type. unbind may run only once, because it nulls target first and a second call throws
 * IllegalStateException.
 */
package com.dorlera.automobile.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlera.automobile.R;
import com.dorlera.automobile.view.ListRecyclerView;

public class PartsPropertyActivity_ViewBinding implements Unbinder {
    private PartsPropertyActivity target;

    @UiThread
    public PartsPropertyActivity_ViewBinding(PartsPropertyActivity target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.parts_property_list, "field 'recyclerView'", ListRecyclerView.class);
        // The progress id comes from com.gunner4life.im.R, not from this package's own R class.
        target.progressBar = Utils.findRequiredViewAsType(source, com.gunner4life.im.R.id.progress, "field 'progressBar'", ProgressBar.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        PartsPropertyActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.progressBar = null;
    }
}
