/*
 * Connects both buttons of the OCR result screen to CaptureOcrResultActivity.clickListener through
 * debouncing listeners, and removes them on unbind. findRequiredView fails if either id is missing
 * from the source view. Unbind may run only once, because the second call finds target null and
 * throws.
 */
package com.dorlera.automobile.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlera.automobile.R;

public class CaptureOcrResultActivity_ViewBinding implements Unbinder {
    private CaptureOcrResultActivity target;

    private View confirmView;
    private View retakeView;

    @UiThread
    public CaptureOcrResultActivity_ViewBinding(final CaptureOcrResultActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.ocr_result_confirm, "method 'clickListener'");
        confirmView = view;
        // ButterKnife's DebouncingOnClickListener drops further clicks that arrive before the
        // current one has been handled, which keeps a double tap from sending two lookups.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickListener(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.ocr_result_retake, "method 'clickListener'");
        retakeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickListener(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Clearing the listeners removes the views' references to the activity held through the
        // anonymous classes.
        confirmView.setOnClickListener(null);
        confirmView = null;
        retakeView.setOnClickListener(null);
        retakeView = null;
    }
}
