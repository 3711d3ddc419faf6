/*
 * A LinearLayout that reports its own height to a listener after every layout pass, whether or not
 * its size changed; with no listener set, it behaves as a plain LinearLayout.
 */
package com.dorlera.automobile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class SlideLayout extends LinearLayout {
	private OnLayoutListener onLayoutListener;

	public SlideLayout(Context context) {
		super(context);
	}

	public SlideLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public interface OnLayoutListener {
		void onHeightChanged(int height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (onLayoutListener != null) {
			// b - t is the height the parent assigned for this pass.
			onLayoutListener.onHeightChanged(b - t);
		}
	}

	public void setOnLayoutListener(OnLayoutListener onLayoutListener) {
		this.onLayoutListener = onLayoutListener;
	}
}
