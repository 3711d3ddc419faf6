/*
 * Connects ShopEvaluateFragment to its inflated layout. It binds the tag container, rating bar and
 * rating text, and gives the comment-count view a debounced listener that calls the fragment's
 * OnClick. unbind nulls those fields and detaches the listener, and it throws if called again.
 */
package com.dorlera.automobile.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlera.automobile.R;

public class ShopEvaluateFragment_ViewBinding implements Unbinder {
    private ShopEvaluateFragment target;

    /**
     * Kept so that unbind can detach the listener set on this view.
     */
    private View evaluateNumberView;

    @UiThread
    public ShopEvaluateFragment_ViewBinding(final ShopEvaluateFragment target, View source) {
        this.target = target;

        View view;
        // Each lookup fails if the id is missing or the view is of a different type.
        target.mTagTotalLayout = Utils.findRequiredViewAsType(source, R.id.tag_total_layout, "field 'mTagTotalLayout'", LinearLayout.class);
        target.mRatingBar = Utils.findRequiredViewAsType(source, R.id.rating_Bar, "field 'mRatingBar'", RatingBar.class);
        target.mEvaluateTextView = Utils.findRequiredViewAsType(source, R.id.evaluate_text, "field 'mEvaluateTextView'", TextView.class);
        view = Utils.findRequiredView(source, R.id.evaluate_number, "field 'mEvaluateNumber' and method 'OnClick'");
        target.mEvaluateNumber = Utils.castView(view, R.id.evaluate_number, "field 'mEvaluateNumber'", TextView.class);
        evaluateNumberView = view;
        // The debouncing listener ignores a click that comes right after one it has just handled,
        // so a double tap opens the comments screen once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ShopEvaluateFragment target = this.target;
        // Repeat calls throw, because target is already null after the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTagTotalLayout = null;
        target.mRatingBar = null;
        target.mEvaluateTextView = null;
        target.mEvaluateNumber = null;

        // The listener is removed after the fields are cleared, so no later click reaches the
        // fragment.
        evaluateNumberView.setOnClickListener(null);
        evaluateNumberView = null;
    }
}
