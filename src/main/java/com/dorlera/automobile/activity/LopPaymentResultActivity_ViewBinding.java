/*
 * Binds the payment result screen's views into LopPaymentResultActivity's fields. The constructor
 * looks up five required views by id and assigns them. It also attaches a debounced click listener
 * to the next button that forwards to the activity's onClick. unbind reverses this: it first
 * clears the held activity, so a second call throws, then nulls each view field and detaches the
 * listener.
 */
package com.dorlera.automobile.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlera.automobile.R;

public class LopPaymentResultActivity_ViewBinding implements Unbinder {
    private LopPaymentResultActivity boundActivity;
    /**
     * Kept here because unbind needs it to remove the listener; the other views are stored only in
     * the activity's fields.
     */
    private View         nextButton;

    @UiThread
    public LopPaymentResultActivity_ViewBinding(LopPaymentResultActivity boundActivity, View view) {
        this.boundActivity = boundActivity;
        boundActivity.tipView = Utils.findRequiredViewAsType(view, R.id.lop_payment_result_tip, "field 'tipView'", TextView.class);
        boundActivity.snView = Utils.findRequiredViewAsType(view, R.id.lop_payment_result_sn, "field 'snView'", TextView.class);
        boundActivity.amountView = Utils.findRequiredViewAsType(view, R.id.lop_payment_result_amount, "field 'amountView'", TextView.class);
        boundActivity.paidAmountView = Utils.findRequiredViewAsType(view, R.id.lop_payment_result_pay, "field 'paidAmountView'", TextView.class);
        boundActivity.rootLayout = Utils.findRequiredViewAsType(view, R.id.lop_payment_result_root_layout, "field 'rootLayout'", LinearLayout.class);
        this.nextButton = Utils.findRequiredView(view, R.id.lop_payment_result_next, "method 'onClick'");
        // The debouncing listener suppresses rapid repeated taps, so a double tap reaches onClick
        // once.
        this.nextButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                boundActivity.onClick(view);
            }
        });
    }


    @CallSuper
    @Override
    public void unbind() {
        // Copying to a local and then nulling the field makes unbind one-shot: a repeat call finds
        // null and throws.
        LopPaymentResultActivity boundActivity = this.boundActivity;
        if (boundActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.boundActivity = null;
            boundActivity.tipView = null;
            boundActivity.snView = null;
            boundActivity.amountView = null;
            boundActivity.paidAmountView = null;
            boundActivity.rootLayout = null;
            // The anonymous listener captures the activity, so removing it releases the button's
            // hold on the activity.
            this.nextButton.setOnClickListener(null);
            this.nextButton = null;
        }
    }
}
