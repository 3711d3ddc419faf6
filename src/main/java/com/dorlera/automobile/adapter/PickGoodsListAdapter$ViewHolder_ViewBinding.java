/*
 * Binds the two view fields of a PickGoodsListAdapter.ViewHolder from an inflated row and clears
 * them again on unbind. The constructor looks up each view by id as a required view of a fixed
 * type. unbind drops the stored holder before nulling its fields, so a binding can be cleared only
 * once.
 */
package com.dorlera.automobile.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlera.automobile.view.AutoWrapLayout;
import com.gunner4life.im.R;

public class PickGoodsListAdapter$ViewHolder_ViewBinding implements Unbinder {

    private PickGoodsListAdapter.ViewHolder holder;

    @UiThread
    public PickGoodsListAdapter$ViewHolder_ViewBinding(PickGoodsListAdapter.ViewHolder holder, View source) {
        this.holder = holder;
        holder.nameView = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameView'", TextView.class);
        // The name id comes from com.gunner4life.im.R, while this id comes from the app's own R
        // class. The holder's annotations use the same two classes.
        holder.autoWrapLayout = Utils.findRequiredViewAsType(source, com.dorlera.automobile.R.id.auto_wrap_layout, "field 'autoWrapLayout'", AutoWrapLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PickGoodsListAdapter.ViewHolder holder = this.holder;
        if (holder == null) {
            // A second unbind call lands here, because the first one set the holder to null.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.holder = null;

        holder.nameView = null;
        holder.autoWrapLayout = null;
    }
}
