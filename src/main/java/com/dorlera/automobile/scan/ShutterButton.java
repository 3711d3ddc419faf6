/*
 * Reports press and release edges and clicks of an image button to a single listener.
 */
package com.dorlera.automobile.scan;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Camera shutter button: tells its listener when it is pressed or released (focus) and when it
 * is clicked.
 */
public class ShutterButton extends ImageView {

    public interface OnShutterButtonListener {
        void onShutterButtonFocus(ShutterButton b, boolean pressed);

        void onShutterButtonClick(ShutterButton b);
    }

    private OnShutterButtonListener listener;
    private boolean oldPressed;

    public ShutterButton(Context context) {
        super(context);
    }

    public ShutterButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShutterButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnShutterButtonListener(OnShutterButtonListener listener) {
        this.listener = listener;
    }

    /**
     * drawableStateChanged runs on any drawable-state change, such as focus, selection or press.
     * oldPressed lets only a change of the pressed flag reach the listener, so a press and its
     * release each report once.
     */
    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        boolean pressed = isPressed();
        if (pressed != oldPressed) {
            oldPressed = pressed;
            if (listener != null) {
                listener.onShutterButtonFocus(this, pressed);
            }
        }
    }

    @Override
    public boolean performClick() {
        // super runs any OnClickListener first; the shutter listener follows, and the result is
        // passed through unchanged.
        boolean result = super.performClick();
        if (listener != null) {
            listener.onShutterButtonClick(this);
        }
        return result;
    }
}
