/*
 * Adds no behaviour of its own. The three constructors pass their arguments straight to
 * AppCompatTextView, so it works exactly as that class does.
 */
package com.dorlera.automobile.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * The app's text view for prices and figures.
 */
public class JDTextView extends AppCompatTextView {

    public JDTextView(Context context) {
        super(context);
    }

    public JDTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JDTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
