/*
 * Binds the cancel screen's radio group and reason field by id, and routes clicks on the next
 * button to the activity's onClick. unbind nulls both fields, detaches the button listener and
 * clears target. A second unbind throws because target is already null.
 */
package com.dorlera.automobile.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlera.automobile.R;

public class RequireOrderCancelActivity_ViewBinding implements Unbinder {
    private RequireOrderCancelActivity target;

    /**
     * Kept so that unbind can remove the listener it installed.
     */
    private View nextButton;

    @UiThread
    public RequireOrderCancelActivity_ViewBinding(final RequireOrderCancelActivity target, View view) {
        this.target = target;

        View button;
        target.radioGroup = Utils.findRequiredViewAsType(view, R.id.order_cancel_radio_group, "field 'radioGroup'",
            RadioGroup.class);
        target.reasonEditView = Utils.findRequiredViewAsType(view, R.id.order_cancel_reason, "field 'reasonEditView'",
            EditText.class);

        button = Utils.findRequiredView(view, R.id.lop_order_cancel_next, "method 'onClick'");
        nextButton = button;
        // DebouncingOnClickListener ignores further clicks until the main thread has handled the
        // first, so a quick double tap sends one cancel request.
        button.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        RequireOrderCancelActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.radioGroup = null;
        target.reasonEditView = null;

        // Detaching the listener stops the button from holding on to the activity through the
        // captured target.
        nextButton.setOnClickListener(null);
        nextButton = null;
    }
}
