package com.dorlera.automobile.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A small red count bubble pinned to the top right corner of a target view. The target is put
 * into a FrameLayout (taking its place and layout params in its parent) that also holds the
 * badge; the target keeps its id, so lookups by it still find the target. Starts hidden;
 * show()/hide() toggle it.
 */
public class BadgeView extends TextView {
    private final View target;
    private int horizontalMargin;
    private int verticalMargin;

    public BadgeView(Context context, View target) {
        super(context);
        this.target = target;
        int pad = dp(5);
        setPadding(pad, 0, pad, 0);
        setMinWidth(dp(16));
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#E12319"));
        background.setCornerRadius(dp(8));
        setBackground(background);
        horizontalMargin = dp(5);
        verticalMargin = dp(5);
        setVisibility(View.GONE);
        attach();
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private void attach() {
        if (target == null) {
            return;
        }
        ViewParent parent = target.getParent();
        FrameLayout container = new FrameLayout(getContext());
        if (parent instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) parent;
            int index = group.indexOfChild(target);
            ViewGroup.LayoutParams params = target.getLayoutParams();
            group.removeView(target);
            group.addView(container, index, params);
        }
        container.setClipChildren(false);
        container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
        applyMargins();
    }

    private void applyMargins() {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams frameParams = (FrameLayout.LayoutParams) params;
            frameParams.rightMargin = horizontalMargin;
            frameParams.topMargin = verticalMargin;
            setLayoutParams(frameParams);
        }
    }

    /** Distance of the badge from the target's right and top edges (negative moves it out). */
    public void setBadgeMargin(int horizontal, int vertical) {
        horizontalMargin = horizontal;
        verticalMargin = vertical;
        applyMargins();
    }

    public void setBadgeOffset(int horizontal, int vertical) {
        setBadgeMargin(horizontal, vertical);
    }


    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }
}
