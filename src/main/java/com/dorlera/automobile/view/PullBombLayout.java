package com.dorlera.automobile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class PullBombLayout extends ScrollView {
	public PullBombLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * A MOVE is taken by the ScrollView once it passes the touch slop, so small jitter still lets children see UP.
	 */
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean intercept = false;

		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_UP:
				intercept = super.onInterceptTouchEvent(ev);
				break;
			case MotionEvent.ACTION_MOVE:
				intercept = super.onInterceptTouchEvent(ev);
				break;
			default:
				break;
		}

		return intercept;
	}
}
